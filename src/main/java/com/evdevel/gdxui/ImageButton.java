/*
 * Wraps the scene2d image button so it can also be built from a JSON description. The JSON
 * constructor looks up its style through the skin factory, applies optional x, y, width and
 * height, and registers itself in a shared id-to-actor map. Its width and height setters ask a
 * parent that implements ActorInterface to run reSize, so a custom container re-lays out when this
 * button changes size.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

/**
 * 图片按钮
 */
public class ImageButton extends com.badlogic.gdx.scenes.scene2d.ui.ImageButton implements ActorInterface{
	public ImageButton(ImageButton.ImageButtonStyle style) {
		super(style);
	}

	public ImageButton(Skin skin) {
		super(skin);
	}

	public ImageButton(Skin skin, String styleName) {
		super(skin, styleName);
	}

	public ImageButton(Drawable imageUp) {
		super(imageUp);
	}

	public ImageButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp, imageDown);
	}

	public ImageButton(Drawable imageUp, Drawable imageDown,
			Drawable imageChecked) {
		super(imageUp, imageDown, imageChecked);
	}

	public ImageButton(SkinFactory skinFactory, JSONObject json, Map<String, Actor> actorMap) {
		// The style name is read from the JSON through ActorBuilder and resolved as an
		// ImageButtonStyle before any other field is read.
		super(skinFactory.getStyle(ActorBuilder.getStyle(json),com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle.class));
		try {
			if(json.has("x"))this.setX((float) json.getDouble("x"));
			if(json.has("y"))this.setY((float) json.getDouble("y"));
			// The parent is still null during construction, so these setters trigger no reSize
			// here.
			if(json.has("width"))this.setWidth((float) json.getDouble("width"));
			if(json.has("height"))this.setHeight((float) json.getDouble("height"));
			// A duplicate id replaces the earlier actor in the map.
			if(json.has("id"))
			actorMap.put(json.getString("id"), this);
		} catch (Exception e) {
			// A failed read is only printed: fields set before it keep their values and the rest
			// are skipped.
			e.printStackTrace();
		}
	}

	@Override
	public void reSize() {
		
	}
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		final com.badlogic.gdx.scenes.scene2d.Group group = this.getParent();
		if (group != null && group instanceof ActorInterface) {
			((ActorInterface) group).reSize();
		}
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		final com.badlogic.gdx.scenes.scene2d.Group group = this.getParent();
		if (group != null && group instanceof ActorInterface) {
			((ActorInterface) group).reSize();
		}
	}
}
