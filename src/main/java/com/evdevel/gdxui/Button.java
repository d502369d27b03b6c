/*
 * Extends the scene2d Button with a constructor that builds it from a JSON description and adds
 * its children through ActorBuilder. Width, height and reSize changes are passed on to a parent
 * that implements ActorInterface, so a change can travel up a chain of such groups.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class Button extends com.badlogic.gdx.scenes.scene2d.ui.Button implements ActorInterface {
	public Button(Actor content, ButtonStyle style) {
		super(content, style);
	}

	public Button(Actor content, Skin skin) {
		super(content, skin);

	}

	public Button(Actor content, Skin skin, String styleName) {
		super(content, skin, styleName);
	}

	public Button(ButtonStyle style) {
		super(style);

	}

	public Button(Skin skin) {
		super(skin);
	}

	public Button(Skin skin, String styleName) {
		super(skin, styleName);
	}

	public Button(Drawable up) {
		super(up);
	}

	public Button(Drawable up, Drawable down) {
		super(up, down);
	}

	public Button(Drawable up, Drawable down, Drawable checked) {
		super(up, down, checked);
	}

	/**
	 * The style is looked up by the name ActorBuilder.getStyle reads from the JSON. The optional
	 * x, y, width and height follow, then id adds this button to the shared map, and each key
	 * under children becomes a child's name. An exception is printed and stops the rest, leaving a
	 * partly built button; the parent is still null here, so the size setters forward nothing.
	 */
	public Button(SkinFactory factory, JSONObject json, Map<String, Actor> map) {
		super(factory.getStyle(ActorBuilder.getStyle(json), ButtonStyle.class));
		try {
			if (json.has("x")) {
				setX((float) json.getDouble("x"));
			}
			if (json.has("y")) {
				setY((float) json.getDouble("y"));
			}
			if (json.has("width")) {
				setWidth((float) json.getDouble("width"));
			}
			if (json.has("height")) {
				setHeight((float) json.getDouble("height"));
			}
			if (json.has("id")) {
				map.put(json.getString("id"), this);
			}
			if (json.has("children")) {
				JSONObject children = json.getJSONObject("children");
				Iterator iterator = children.keys();
				while (iterator.hasNext()) {
					String name = (String) iterator.next();
					Actor chid = ActorBuilder.from(factory, children.getJSONObject(name), map);
					chid.setName(name);
					addActor(chid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does no layout of its own; it only forwards the request upward.
	 */
	@Override
	public void reSize() {
		com.badlogic.gdx.scenes.scene2d.Group group = getParent();
		if (group != null && group instanceof ActorInterface)
			((ActorInterface) group).reSize();
	}

	/**
	 * The new size is stored before the parent is told, so the parent's reSize sees it.
	 */
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		com.badlogic.gdx.scenes.scene2d.Group group = getParent();
		if (group != null && group instanceof ActorInterface)
			((ActorInterface) group).reSize();
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		com.badlogic.gdx.scenes.scene2d.Group group = getParent();
		if (group != null && group instanceof ActorInterface)
			((ActorInterface) group).reSize();
	}
}
