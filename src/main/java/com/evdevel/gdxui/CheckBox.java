/*
 * Builds a scene2d check box from a JSON description, taking its text and style name through
 * ActorBuilder and the style from the SkinFactory, applying optional x, y, width and height,
 * registering itself in the map under its id, and telling an ActorInterface parent to relayout
 * whenever its size changes.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class CheckBox extends com.badlogic.gdx.scenes.scene2d.ui.CheckBox  implements ActorInterface{
	
	
	public CheckBox(SkinFactory skinFactory, JSONObject json, Map<String, Actor> map) {
		super(ActorBuilder.getText(json),skinFactory.getStyle(ActorBuilder.getStyle(json), com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle.class));
		
		// One try covers every key, so a failing read stops the remaining keys from being applied
		// and is only printed.
		try {
			if(json.has("x"))
				setX((float) json.getDouble("x"));
			if(json.has("y"))
				setY((float) json.getDouble("y"));
			if(json.has("width"))
				setWidth((float) json.getDouble("width"));
			if(json.has("height"))
				setHeight((float) json.getDouble("height"));
			if(json.has("id")){
				map.put(json.getString("id"), this);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public CheckBox(String text, CheckBoxStyle style) {
		super(text, style);
	}

	public CheckBox(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public CheckBox(String text, Skin skin) {
		super(text, skin);
	}


	@Override
	public void reSize() {
		
	}


	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		com.badlogic.gdx.scenes.scene2d.Group g = getParent();
		// Lets a parent such as GridGroup recompute its layout around the new size.
		if(g!=null&&g instanceof ActorInterface){
			((ActorInterface)g).reSize();
		}
	}


	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		com.badlogic.gdx.scenes.scene2d.Group g = getParent();
		if(g!=null&&g instanceof ActorInterface){
			((ActorInterface)g).reSize();
		}
	}

}
