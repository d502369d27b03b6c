/*
 * Creates Toast instances by reflection from the static cls field, which defaults to DesktopToast.
 * DesktopToast is a group with a skin background that wraps the message in a LabelGroup and adds
 * itself through Game.show. It then rises 120 units over 0.85 s, fades out over 1 s and removes
 * itself.
 */
package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;

public class ToastHelper{
	/**
	 * Can be replaced by any Toast class with a public no-argument constructor; make creates a new
	 * instance on every call.
	 */
	public static Class cls=DesktopToast.class;
	public static Toast make( ) {
		Toast toast=null;
		try {
			// Any reflection failure is printed, and make then returns null.
			toast= (Toast) cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  toast;
	}
	public static class DesktopToast extends HorizontalGroup implements Toast{
		
		private LabelGroup label;
		public DesktopToast() {
			this.setBackground(SkinFactory.getSkinFactory().getDrawable("m_bg"));
		}
		@Override
		public void show(String msg) {
			showWithAction(msg);
		}
		@Override
		public void show(String msg, int type) {
			show(msg);
		}
		@Override
		public void showWithAction(String msg) {
			this.clear();
			label = new LabelGroup(msg);
			// Makes the toast 40 units wider and 30 taller than the label.
			this.setSize(label.getWidth() + 40, label.getHeight() + 30);
			this.addActor(label);
			Game.show(this);

			this.addAction(Actions.sequence(Actions.moveTo(this.getX() , this.getY() + 120,0.85f)));
			this.addAction(Actions.delay(0.85f,Actions.sequence(Actions.alpha(0, 1),Actions.removeActor())));
		}
		@Override
		public void showWithAction(String msg, Color color) {
			showWithAction(msg);
			// The colour is set after showWithAction because that call creates a new label.
			label.setFontColor(color);
		}
	}
}
