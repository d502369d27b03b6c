/*
 * Groups buttons so that the scene2d ButtonGroup in the group field ties their checked states
 * together, and can be built from JSON the same way as Button. Only Button actors are accepted as
 * children, and each is also registered in that group. Size changes and reSize calls go on to a
 * parent that implements ActorInterface.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class ButtonGroup extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface {

	public ButtonGroup() {
	}

	/**
	 * Same JSON handling as Button: optional position and size, an id entry in the shared map, and
	 * children built through ActorBuilder with their keys as names; any exception is printed and
	 * ends the build.
	 */
	public ButtonGroup(SkinFactory factory, JSONObject json, Map<String, Actor> map) {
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
					System.err.println(name);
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
	 * Inside reSize, setWidth and setHeight a local named group is the parent and hides this
	 * field.
	 */
	com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup group = new com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup();

	/**
	 * Actors that are not Buttons are dropped without notice, so a non-button JSON child never
	 * joins this group.
	 */
	@Override
	public void addActor(Actor actor) {
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Button) {
			super.addActor(actor);
			if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Button) {
				group.add((com.badlogic.gdx.scenes.scene2d.ui.Button) actor);
			}
		}
	}

	@Override
	public void reSize() {
		com.badlogic.gdx.scenes.scene2d.Group group = getParent();
		if (group != null && group instanceof ActorInterface)
			((ActorInterface) group).reSize();
	}

	/**
	 * A non-Button returns false without touching the group; a Button is removed from the group
	 * before it leaves the actor tree.
	 */
	@Override
	public boolean removeActor(Actor actor) {
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Button) {
			group.remove((com.badlogic.gdx.scenes.scene2d.ui.Button) actor);
			return super.removeActor(actor);
		}
		return false;
	}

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
