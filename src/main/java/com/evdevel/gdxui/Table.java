/*
 * A scene2d Table that can be built from a JSON description and asks an ActorInterface parent to
 * re-layout when its width or height changes. The JSON constructor takes the skin named in the
 * JSON, then applies optional x, y, width and height. It registers itself under "id" in the shared
 * map and builds each entry of "children" through ActorBuilder.from with the same map. Each child
 * is named by its key, and a row break is inserted after every "row" cells.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class Table extends com.badlogic.gdx.scenes.scene2d.ui.Table implements
		ActorInterface {

	public Table() {
		super();
	}

	public Table(Skin skin) {
		super(skin);
	}

	public Table(SkinFactory sf, JSONObject jsonSrc, Map<String, Actor> sprs) {
		// The skin lookup sits inside the super call, so it happens before any field is parsed.
		super(sf.getSkin(ActorBuilder.getSkinName(jsonSrc)));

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
				// The same map is passed to every child build, so ids from the whole tree share
				// one map; a repeated id replaces the earlier actor.
				sprs.put(jsonSrc.getString("id"), this);
			}

			// Without "row" all children stay in one row; with row=3, row() runs after children 3,
			// 6, 9 and so on. A row of 0 makes i % 0 throw on the first child.
			boolean usrow = false;
			int rownum = 1;
			if (jsonSrc.has("row")) {
				usrow = true;
				rownum = jsonSrc.getInt("row");
			}
			if (jsonSrc.has("children")) {
				JSONObject children = jsonSrc.getJSONObject("children");

				// Children are added in the JSONObject's key iteration order.
				Iterator keys = children.keys();
				int i = 0;
				while (keys.hasNext()) {
					String id = (String) keys.next();
					i++;
					Actor child = ActorBuilder.from(sf,
							children.getJSONObject(id), sprs);
					child.setName(id);
					add(child);
					if (usrow && i % rownum == 0) {
						this.row();
					}
				}
			}
		} catch (Exception e) {
			// Any failure is printed, and the table keeps whatever was set or added before it.
			e.printStackTrace();
		}

	}

	@Override
	public void reSize() {
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		// At construction time there is no parent yet, so the JSON width and height notify nobody.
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
