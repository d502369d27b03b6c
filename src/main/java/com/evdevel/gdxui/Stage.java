/*
 * Extends the scene2d stage with an instance counter, a stored Screen, and two constructors that
 * build the stage from JSON. The two JSON constructors differ only in the skin type passed on to
 * ActorBuilder. Each one sizes the stage from the data, positions the root group, registers the
 * root under the id, and builds an actor for each child entry.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Screen;

import java.util.Iterator;
import java.util.Map;

public class Stage extends com.badlogic.gdx.scenes.scene2d.Stage implements ActorInterface{
	/**
	 * Incremented by the two sized constructors and decremented in finalize; each of these prints
	 * the count.
	 */
	public static int c = 0;
	private int id;
	private Screen screen;
	public Stage() {
	}
	public Stage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		c ++;
		System.out.println(c+" "+this);
	}

	public Stage(float width, float height, boolean keepAspectRatio,SpriteBatch batch) {
		super(width, height, keepAspectRatio,batch);
		c ++;
		System.out.println(c+" "+this);
	}
	public Stage(SkinFactory skin,JSONObject data,Map<String, Actor> objects){
		super(ActorBuilder.getStageWidth(data),ActorBuilder.getStageHeight(data), ActorBuilder.isStagekeepAspectRatio(data));
		try {
			
			if(data.has("x"))
				getRoot().setX((float)data.getDouble("x"));
			if(data.has("y"))
				getRoot().setY((float)data.getDouble("y"));
			
			if(data.has("id"))
				objects.put(data.getString("id"), getRoot());
			if(data.has("children")){
				JSONObject children = data.getJSONObject("children");
				Iterator it = children.keys();
				while(it.hasNext()){
					// Each child entry's key becomes its actor's name, and its value is the JSON
					// that ActorBuilder turns into that actor.
					String key = (String)it.next();
					JSONObject json = children.getJSONObject(key);
					Actor actor = ActorBuilder.from(skin, json, objects);
					actor.setName(key);
					addActor(actor);
				}
			}
		} catch (Exception e) {
			// An exception stops the remaining children from being built; children already added
			// stay on the stage.
			e.printStackTrace();
		}
	}
	@Override
	public void reSize() {
		
	}
	
	/**
	 * Same steps as the SkinFactory constructor, with a plain Skin handed to ActorBuilder.
	 */
	public Stage(Skin skin,JSONObject data,Map<String, Actor> objects){
		super(ActorBuilder.getStageWidth(data),ActorBuilder.getStageHeight(data), ActorBuilder.isStagekeepAspectRatio(data));
		try {
			
			if(data.has("x"))
				getRoot().setX((float)data.getDouble("x"));
			if(data.has("y"))
				getRoot().setY((float)data.getDouble("y"));
			
			if(data.has("id"))
				objects.put(data.getString("id"), getRoot());
			if(data.has("children")){
				JSONObject children = data.getJSONObject("children");
				Iterator it = children.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					JSONObject json = children.getJSONObject(key);
					Actor actor = ActorBuilder.from(skin, json, objects);
					actor.setName(key);
					addActor(actor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void finalize() throws Throwable {
		c --;
		System.out.println("Finalizing "+c+" "+this);
	}
	public Screen getScreen() {
		return screen;
	}
	public void setScreen(Screen screen) {
		this.screen = screen;
	}
	
}
