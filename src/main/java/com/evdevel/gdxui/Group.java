/*
 * Scene2d group that optionally paints a Drawable behind its children and carries an arbitrary tag
 * object. Its reported width and height are multiplied by sx. Setting width or height, or calling
 * reSize, notifies the parent when the parent implements ActorInterface, so size changes travel up
 * the tree. The JSON constructor reads position, size, an id and nested children.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class Group extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface{
	private Drawable background;
	private Object tag;
	public float sx = 1;
	public Group() {
	}

	public Group(Drawable background) {
		setBackground(background);
		setSize(background.getMinWidth(), background.getMinHeight());
	}

	/**
	 * Every key is optional. id registers this group in eventids, and each key of the children
	 * object becomes a child's name, with the child built by ActorBuilder. Any exception is
	 * printed and the rest of the data is skipped, leaving a partly built group.
	 */
	public Group(SkinFactory factory, JSONObject data, Map<String, Actor> eventids) {
		try {
			if (data.has("x"))
				setX((float) data.getDouble("x"));
			if (data.has("y"))
				setY((float) data.getDouble("y"));
			if (data.has("width"))
				setWidth((float) data.getDouble("width"));
			if (data.has("height"))
				setHeight((float) data.getDouble("height"));
			if (data.has("id"))
				eventids.put(data.getString("id"), this);
			
			if(data.has("children")){
				JSONObject children = data.getJSONObject("children");
				Iterator it = children.keys();
				while(it.hasNext()){
					String idstr = (String) it.next();
					Actor actor = ActorBuilder.from(factory, children.getJSONObject(idstr), eventids);
					actor.setName(idstr);
					addActor(actor);
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The tint alpha is multiplied by parentAlpha, so color alpha 0.5 under parentAlpha 0.8 draws
	 * at 0.4. The background is drawn before super.draw so children appear on top, and it uses the
	 * sx-scaled width and height.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX() , getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}


	@Override
	public float getHeight() {
		// The stored height stays unscaled: with a stored 40 and sx 1.5 this returns 60.
		return super.getHeight() * sx;
	}

	public Object getTag() {
		return tag;
	}

	@Override
	public float getWidth() {
		return super.getWidth() * sx;
	}

	/**
	 * Passes the notification upward only. The chain stops at the first ancestor that does not
	 * implement ActorInterface.
	 */
	@Override
	public void reSize() {
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if (parent != null && parent instanceof ActorInterface) {
			((ActorInterface) parent).reSize();
		}
	}
	
	public void setBackground(Drawable background) {
		this.background = background;
	}

	
	@Override
	public void setHeight(float height) {
		// The size is stored before the parent is told, so the parent's reSize reads the new
		// value.
		super.setHeight(height);
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if (parent != null && parent instanceof ActorInterface) {
			((ActorInterface) parent).reSize();
		}
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if (parent != null && parent instanceof ActorInterface) {
			((ActorInterface) parent).reSize();
		}
	}

}
