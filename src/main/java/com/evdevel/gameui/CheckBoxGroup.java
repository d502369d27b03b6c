/*
 * Tracks a list of check boxes and sets itself as each box's listener. It reduces their states to
 * one "any selected" flag and tells a CheckGroupListener only when that flag flips. Most
 * operations lock on the list.
 */
package com.evdevel.gameui;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择组件的组合实现.
 * 
 * 
 */
public class CheckBoxGroup implements CheckBox.CheckListner {

	private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();
	private CheckGroupListener listener;
	/**
	 * This is the last state reported. It moves from false to true on the first check and back to
	 * false only when no box stays checked.
	 */
	boolean checked = false;
	/**
	 * 添加到组里
	 * 
	 * @param cb
	 */
	public void add(CheckBox cb) {
		synchronized (checkBoxs) {
			// 如果已有，不重复添加
			if (!checkBoxs.contains(cb)) {
				checkBoxs.add(cb);
				cb.setCheckListener(this);
			}
		}
	}

	public void clear() {
		checkBoxs.clear();
	}

	public void clearSelect() {
		synchronized (checkBoxs) {
			for (CheckBox cb : checkBoxs) {
				cb.setCheck(false);
			}
		}
	}

	/**
	 * 获取当前选中的
	 * 
	 * @return
	 */
	public List<CheckBox> getSelect() {
		List<CheckBox> select = new ArrayList<CheckBox>();
		synchronized (checkBoxs) {
			for (CheckBox cb : checkBoxs) {
				if (cb.isCheck()) {
					select.add(cb);
				}
			}
		}
		return select;
	}

	@Override
	public void onCheckChanged(CheckBox checkBox, boolean check) {
		//有选中发生变化
		if (getSelect().size() ==0) {
			if(checked){
				if(listener != null)
					listener.onChanged(false);
			}
			checked =false;
		} else {
			if(!checked){
				if(listener != null)
					listener.onChanged(true);
			}
			checked = true;
		}
	}

	/**
	 * 从组里删除
	 * 
	 * @param cb
	 */
	public void remove(CheckBox cb) {
		synchronized (checkBoxs) {
			boolean result = checkBoxs.remove(cb);
			// The box is unchecked even when it was not a member. A member is already out of the
			// list at this point, so removing the last checked box reports onChanged(false).
			cb.setCheck(false);
			if (result) {
				if (cb.getCheckListener() == this) {
					cb.setCheckListener(null);
				}
			}
		}
	}

	public void remove(List<CheckBox> cbs) {
		synchronized (cbs) {
			for (CheckBox cb : cbs) {
				remove(cb);
			}
			// The caller's list is emptied after its boxes are removed.
			cbs.clear();
		}
	}

	public void setListener(CheckGroupListener listener) {
		this.listener = listener;
	}

	public interface CheckGroupListener{
		void onChanged(boolean ischeck);
	}
}
