/*
 * Extends the scene2d label with constructors that default to the shared Res.skin.res skin, and a
 * JSON constructor that reads text, style, position, size and id. setText shrinks the label to its
 * minimum size. Every width or height change asks a parent that implements ActorInterface to
 * reSize, so custom containers re-lay out when the text changes.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

/**
 * 自定义文字
 */
public class Label extends com.badlogic.gdx.scenes.scene2d.ui.Label implements ActorInterface{

	public Label(CharSequence text, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style) {
		super(text, style);
	}

	public Label(CharSequence text, Skin skin) {
		super(text, skin);
	}

	public Label(CharSequence text, Skin skin, String fontName) {
		super(text, skin, fontName);
	}

	public Label(CharSequence text, Skin skin, String fontName, Color color) {
		super(text, skin, fontName, color);
	}

	public Label(CharSequence text, Skin skin, String fontName, String colorName) {
		super(text, skin, fontName, colorName);
	}

	public Label(CharSequence text, String fontName) {
		// When no skin is passed, the skin is taken from Res.skin.res instead of an argument.
		super(text, Res.skin.res, fontName);
	}

	public Label(CharSequence text, Color color) {
		super(text, Res.skin.res);
		this.setColor(color);
	}

	public Label(CharSequence text) {
		super(text, Res.skin.res);
	}

	/**
	 * shouldResize is ignored. This calls the superclass setText directly, so unlike the override
	 * below it neither changes the size nor notifies the parent.
	 */
	public void setText(CharSequence text, boolean shouldResize) {
		super.setText(text);
	}

	/** 高度改变后通知父容器重新布局 */
	public void setHeight(float height) {
		super.setHeight(height);
		final com.badlogic.gdx.scenes.scene2d.Group group = this.getParent();
		if (group != null && group instanceof ActorInterface) {
			((ActorInterface) group).reSize();
		}
	}

	@Override
	public void setText(CharSequence text) {
		super.setText(text);
		// setWidth and setHeight each already notify the parent. Together with the call below, one
		// text change runs the parent's reSize three times.
		this.setWidth(this.getMinWidth());
		this.setHeight(this.getMinHeight());
		final com.badlogic.gdx.scenes.scene2d.Group group = this.getParent();
		if (group != null && group instanceof ActorInterface) {
			((ActorInterface) group).reSize();
		}
	}

	/** 宽度改变后通知父容器重新布局 */
	public void setWidth(float width) {
		super.setWidth(width);
		final com.badlogic.gdx.scenes.scene2d.Group group = this.getParent();
		if (group != null && group instanceof ActorInterface) {
			((ActorInterface) group).reSize();
		}
	}

	@Override
	public void reSize() {
		
	}

	public Label(SkinFactory skinFactory, JSONObject json, Map<String, Actor> actorMap) {
		// The text and a LabelStyle named in the JSON are both resolved before the body runs. The
		// body then applies the optional position and size, which override the size set from the
		// text.
		super(ActorBuilder.getText(json),skinFactory.get(ActorBuilder.getStyle(json), com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		
		try {
			if(json.has("x"))this.setX((float) json.getDouble("x"));
			if(json.has("y"))this.setY((float) json.getDouble("y"));
			if(json.has("width"))this.setWidth((float) json.getDouble("width"));
			if(json.has("height"))this.setHeight((float) json.getDouble("height"));
			// A duplicate id replaces the earlier actor in the shared map.
			if(json.has("id"))actorMap.put(json.getString("id"), this);
		} catch (Exception e) {
			// A failed read is only printed, and the remaining fields are skipped.
			e.printStackTrace();
		}
	}
}
