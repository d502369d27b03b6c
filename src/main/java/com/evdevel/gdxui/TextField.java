/*
 * A scene2d TextField that can be built from JSON and asks an ActorInterface parent to re-layout
 * when its width or height changes. The JSON constructor reads text and style through
 * ActorBuilder. It applies optional x, y, width and height, and registers the field under "id" in
 * the shared map.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class TextField extends com.badlogic.gdx.scenes.scene2d.ui.TextField
implements ActorInterface {

	public TextField(String text, Skin skin) {
		super(text, skin);
	}

	public TextField(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public TextField(String text, TextFieldStyle style) {
		super(text, style);
	}

	@Override
	public void reSize() {
	}

	public TextField(SkinFactory sf, JSONObject jsonSrc, Map<String, Actor> sprs) {
		// The style is looked up by the name ActorBuilder reads from the JSON, as a
		// TextFieldStyle.
		super(ActorBuilder.getText(jsonSrc), sf.getStyle(ActorBuilder.getStyle(jsonSrc), TextFieldStyle.class));
		try {
			if (jsonSrc.has("x")) {
				setX((float) jsonSrc.getDouble("x"));
			}
			if (jsonSrc.has("y")) {
				setY((float) jsonSrc.getDouble("y"));
			}
			if (jsonSrc.has("width")) {
				setWidth((float) jsonSrc.getDouble("width"));
			}
			if (jsonSrc.has("height")) {
				setHeight((float) jsonSrc.getDouble("height"));
			}
			if (jsonSrc.has("id")) {
				// A repeated id replaces the earlier actor in the map.
				sprs.put(jsonSrc.getString("id"), this);
			}

		} catch (Exception e) {
			// On failure the field keeps whatever values were applied before it.
			e.printStackTrace();
		}

	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		// During the JSON constructor there is no parent yet, so nothing is notified.
		Group group = getParent();
		if (group != null) {
			if (group instanceof ActorInterface) {
				((ActorInterface) group).reSize();
			}
		}
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		Group group = getParent();
		if (group != null) {
			if (group instanceof ActorInterface) {
				((ActorInterface) group).reSize();
			}
		}
	}
}
