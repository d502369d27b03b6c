/*
 * Builds a scene2d check box either from a JSON layout object or from plain text and a style, and
 * registers it by id when the layout gives one. Its own check flag is separate from the base
 * class's checked state: only setCheck changes the flag, copies it to the base class and then
 * notifies the one listener, which CheckBoxGroup relies on. Width and height changes are passed up
 * to a parent that implements ActorInterface, so that container can lay itself out again.
 */
package com.evdevel.zekb.ui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdxui.ActorBuilder;
import com.evdevel.gdxui.ActorInterface;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

/**
 * Check box that can be built from a JSON layout description and that keeps its own "check" flag,
 * which setCheck also gives to the checked state of the scene2d base class, and reports changes of
 * that flag to a single listener.
 */
public class CheckBox extends com.badlogic.gdx.scenes.scene2d.ui.CheckBox implements ActorInterface {
	/**
	 * Only one listener is held, so a later setCheckListener call replaces the earlier one.
	 */
	private CheckListner listener;

	public interface CheckListner {
		public void onCheckChanged(com.evdevel.zekb.ui.CheckBox actor, boolean checked);
	}

	private boolean check = false;

	public CheckBox(SkinFactory factory, JSONObject jo, Map<String, Actor> map) {
		super(ActorBuilder.getText(jo), factory.getStyle(ActorBuilder.getStyle(jo), com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle.class));
		// Each key is optional; the first read that throws prints its stack trace and skips the
		// keys after it, leaving those values at their defaults.
		try {
			if (jo.has("x"))
				setX((float) jo.getDouble("x"));
			if (jo.has("y"))
				setY((float) jo.getDouble("y"));

			// The parent is still null during construction, so these size calls never trigger a
			// parent reSize.
			if (jo.has("width"))
				setWidth((float) jo.getDouble("width"));
			if (jo.has("height"))
				setHeight((float) jo.getDouble("height"));

			if (jo.has("id"))
				map.put(jo.getString("id"), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public CheckBox(String text, CheckBoxStyle style) {
		super(text, style);
	}

	public CheckBox(String text, Skin skin) {
		super(text, skin);
	}

	public CheckBox(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	private void checkchanged() {
		if (listener != null)
			listener.onCheckChanged(this, check);
	}

	public CheckListner getCheckListener() {
		return listener;

	}

	public boolean isCheck() {
		return check;
	}

	@Override
	public void reSize() {
	}

	public void setCheck(boolean check) {
		// Setting the same value again does nothing, so the listener hears only real changes.
		if (this.check != check) {
			this.check = check;
			if (check)
				setChecked(true);
			else
				setChecked(false);
			checkchanged();
		}
	}

	public void setCheckListener(CheckListner listener) {
		this.listener = listener;
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		Group parent = getParent();
		if (parent != null) {
			if (parent instanceof ActorInterface) {
				((ActorInterface) parent).reSize();
			}
		}
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		Group parent = getParent();
		if (parent != null) {
			if (parent instanceof ActorInterface) {
				((ActorInterface) parent).reSize();
			}
		}
	}
}
