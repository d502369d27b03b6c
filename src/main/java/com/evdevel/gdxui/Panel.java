/*
 * Wraps a Table in a ScrollPane so that children added to the panel scroll inside it. The
 * constructors add the pane directly to the underlying group, while the public addActor and
 * removeActor work on the table instead. The size setters resize the pane along with the panel,
 * then ask an ActorInterface parent to reSize.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class Panel extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface{
	private com.badlogic.gdx.scenes.scene2d.ui.Table table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
	private ScrollPane pane;
	public Panel(ScrollPane.ScrollPaneStyle style){
		pane = new ScrollPane(table, style);
		table.setTouchable(Touchable.childrenOnly);
		pane.setTouchable(Touchable.childrenOnly);
		// Calls the superclass method because the overridden addActor would put the pane into its
		// own table.
		super.addActor(pane);
		
	}
	public Panel(Skin skin) {
		pane = new ScrollPane(table, skin);
		table.setTouchable(Touchable.childrenOnly);
		pane.setTouchable(Touchable.childrenOnly);
		super.addActor(pane);
	}
	public Panel(SkinFactory skin,JSONObject data,Map<String, Actor> objects){
		table.setTouchable(Touchable.childrenOnly);
		// Any exception from the style lookup or a JSON read silently skips the remaining keys.
		// The id is registered before position and size are read.
		try {
			pane = new ScrollPane(table, skin.getStyle(ActorBuilder.getStyle(data), ScrollPane.ScrollPaneStyle.class));
			pane.setTouchable(Touchable.childrenOnly);
			super.addActor(pane);
			if(data.has("id"))
				objects.put(data.getString("id"), this);
			if(data.has("x"))
				setX((float)data.getDouble("x"));
			if(data.has("y"))
				setY((float)data.getDouble("y"));
			if(data.has("width"))
				setWidth((float)data.getDouble("width"));
			if(data.has("height"))
				setHeight((float)data.getDouble("height"));
		} catch (Exception e) {
		}
	}
	
	public void addActor(Actor actor){
		table.add(actor);
	}
	public void setHeight(float height) {
		super.setHeight(height);
		pane.setHeight(height);
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		// Lets a parent that lays out its children respond to the new size.
		if(parent != null && parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}
	public void setWidth(float width) {
		super.setWidth(width);
		pane.setWidth(width);
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if(parent != null && parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}
	@Override
	public void reSize() {
		
	}
	@Override
	public boolean removeActor(Actor actor) {
		return table.removeActor(actor);
	}
	public void setStyle(ScrollPane.ScrollPaneStyle style){
		pane.setStyle(style);
	}
}
