/*
 * Keeps at most one box on once one is selected. It becomes each added box's listener and, when a
 * box turns on, turns all the others off. Those setCheck(false) calls come back into
 * onCheckChanged with check false, which does nothing. getSelect returns the first checked box or
 * null, and remove leaves the box's state as it is.
 */
package com.evdevel.gameui;

import java.util.ArrayList;
import java.util.List;

public class RadioGroup implements CheckBox.CheckListner {

	private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();

	public void add(CheckBox cb) {
		synchronized (checkBoxs) {
			// 如果已有，不重复添加
			if (!checkBoxs.contains(cb)) {
				checkBoxs.add(cb);
				cb.setCheckListener(this);
			}
		}
	}
	
	public CheckBox getSelect(){
		synchronized (checkBoxs) {
			for (CheckBox cb : checkBoxs) {
				if (cb.isCheck()) {
					return cb;
				}
			}
		}
		return null;
	}

	@Override
	public void onCheckChanged(CheckBox checkBox, boolean check) {
		// 有选中发生变化
		if (check) {
			synchronized (checkBoxs) {
				for (CheckBox cb : checkBoxs) {
					if (cb != checkBox && cb.isCheck()) {
						cb.setCheck(false);
					}
				}
			}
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
			if (result) {
				if (cb.getCheckListener() == this) {
					cb.setCheckListener(null);
				}
			}
		}
	}


}
