/*
 * An image that switches between two skin drawables when clicked and reports changes to one
 * listener. It starts unchecked with the off drawable. Clicks go through setCheck, which swaps the
 * drawable and notifies only when the value really changes. An arbitrary object can be attached
 * for the caller's use.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdxui.Image;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.SkinFactory;

/**
 * 选择框.
 * 
 * 
 */
public class CheckBox extends Image {

	private Drawable checkon;
	private Drawable checkoff;
	private boolean check = false;
	/**
	 * Only one listener is held, and setting a new one replaces the old. A box added to both a
	 * CheckBoxGroup and a RadioGroup keeps only the last group as its listener.
	 */
	private CheckListner listener;
	private Object object;

	/**
	 * @param checkon
	 * @param checkoff
	 */
	public CheckBox(String checkon, String checkoff) {
		// The off drawable comes first because check starts as false.
		super(SkinFactory.getSkinFactory().getDrawable(checkoff));
		this.checkon = SkinFactory.getSkinFactory().getDrawable(checkon);
		this.checkoff = SkinFactory.getSkinFactory().getDrawable(checkoff);
		addListener(new OnClickListener(Color.WHITE) {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Toggling goes through setCheck so the drawable and the listener stay in step.
				CheckBox.this.setCheck(!CheckBox.this.check);
			}

		});
	}

	private void checkchanged() {
		if (listener != null)
			listener.onCheckChanged(this, check);
	}

	/**
	 * 获取当前选择监听器
	 * 
	 * @return
	 */
	public CheckListner getCheckListener() {
		return listener;
	}

	/**
	 * 获取对象
	 * 
	 * @return
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * 当前是否选择中
	 * 
	 * @return
	 */
	public boolean isCheck() {
		return check;
	}

	/**
	 * 设置onoff
	 * 
	 * @param check
	 */
	public void setCheck(boolean check) {
		// Setting the same value does nothing, so groups can call setCheck(false) on boxes that
		// are already off without causing callbacks.
		if (this.check != check) {
			this.check = check;
			if (check) {
				this.setDrawable(checkon);
			} else {
				this.setDrawable(checkoff);
			}
			checkchanged();
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setCheckListener(CheckListner listener) {
		this.listener = listener;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public interface CheckListner {
		/**
		 * 当选择发生变化时
		 * 
		 * @param checkBox
		 * @param check
		 */
		void onCheckChanged(CheckBox checkBox, boolean check);
	}
}
