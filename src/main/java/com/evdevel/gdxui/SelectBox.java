/*
 * Extends the scene2d select box with a constructor that builds it from JSON, and with size
 * setters that notify an ActorInterface parent. Items and style come from ActorBuilder first. The
 * optional x, y, width, height and id keys are then applied in that order.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class SelectBox extends com.badlogic.gdx.scenes.scene2d.ui.SelectBox implements ActorInterface{
	public SelectBox(Object[] items, SelectBoxStyle style) {
		super(items, style);
	}

	public SelectBox(Object[] items, Skin skin) {
		super(items, skin);
	}

	public SelectBox(Object[] items, Skin skin, String styleName) {
		super(items, skin, styleName);
	}
	public SelectBox(SkinFactory skin,JSONObject data,Map<String, Actor> objects){
		super(ActorBuilder.getItems(data), skin.getStyle(ActorBuilder.getStyle(data), SelectBoxStyle.class));
		try {
			if(data.has("x"))
				setX((float)data.getDouble("x"));
			
			if(data.has("y"))
				setY((float)data.getDouble("y"));
			
			if(data.has("width"))
				setWidth((float)data.getDouble("width"));
			
			if(data.has("height"))
				setHeight((float)data.getDouble("height"));
			
			if(data.has("id"))
				objects.put(data.getString("id"), this);
			
		} catch (Exception e) {
			// A failure while reading a key prints its trace and leaves the later keys unapplied.
			e.printStackTrace();
		}
	}
	@Override
	public void reSize() {
	}
	
	/**
	 * During JSON construction there is no parent yet, so only later resizes reach a parent's
	 * reSize.
	 */
	public void setHeight(float height) {
		super.setHeight(height);
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if(parent != null && parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}
	
	public void setWidth(float width) {
		super.setWidth(width);
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if(parent != null && parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}
}
