/*
 * Extends the scene2d list so it can be built from JSON, with items and a ListStyle looked up by
 * name, optional position and size, and registration under an id in a shared actor map. Width and
 * height changes ask a parent that implements ActorInterface to reSize.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class List extends com.badlogic.gdx.scenes.scene2d.ui.List implements ActorInterface{
	
	
	public List(Object[] items, ListStyle style) {
		super(items, style);
	}

	public List(Object[] items, Skin skin) {
		super(items, skin);
	}

	public List(Object[] items, Skin skin, String styleName) {
		super(items, skin, styleName);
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
	public List(SkinFactory skinFactory, JSONObject json, Map<String, Actor> actorMap) {
		// The items come from the JSON through ActorBuilder.getItems, and the style is resolved by
		// name before the body reads position and size.
		super(ActorBuilder.getItems(json),skinFactory.get(ActorBuilder.getStyle(json), com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle.class));
		try {
			if(json.has("x"))this.setX((float) json.getDouble("x"));
			if(json.has("y"))this.setY((float) json.getDouble("y"));
			if(json.has("width"))this.setWidth((float) json.getDouble("width"));
			if(json.has("height"))this.setHeight((float) json.getDouble("height"));
			// A duplicate id overwrites the earlier actor in the map.
			if(json.has("id"))
			actorMap.put(json.getString("id"), this);
		} catch (Exception e) {
			// A failed read is only printed; fields applied before it keep their values.
			e.printStackTrace();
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
