/*
 * Gives scene2d actors press feedback and reports each click to Game before subclass handling. In
 * scale mode (flag true), touchDown grows the actor by 0.1 about its centre and touchUp shrinks it
 * back. Otherwise touchDown tints the actor with color and touchUp restores oldColor. Only pointer
 * 0 gets feedback, and touchDown records the pressed actor as target for clicked.
 */
package com.evdevel.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.screens.Game;

public abstract class OnClickListener extends ClickListener {
	private Actor target;
	private boolean flag;
	/**
	 * White unless the two-colour constructor gets a non-null value.
	 */
	private Color oldColor = Color.WHITE;
	private Color color;
	public OnClickListener(Color color ,Color oldColorValue) {
		this.color = color;
		this.oldColor = oldColorValue != null ? oldColorValue : Color.WHITE;
	}
	
	public OnClickListener(Color color) {
		this.color = color;
	}
	
	/**
	 * Like the (int, Color) constructor, this selects tint mode and passes the button to
	 * ClickListener.
	 */
	public OnClickListener(int mouseButton, boolean color) {
		this(mouseButton, false, null);
	}
	
	public OnClickListener(int i) {
		super(i);
		flag = true;
	}
	
	public OnClickListener() {
		flag = true;
	}

	private OnClickListener(int mouseButton, boolean flag, Color color) {
		super(mouseButton);
		this.flag = flag;
		this.color = color;
	}

	public OnClickListener(boolean flag) {
		this.flag = flag;
	}

	public OnClickListener(int i, Color color) {
		this(i, false, color);
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Handlers of this event see the pressed actor as the listener actor.
		event.setListenerActor(target);
		Game.getGame().ActorClicked(target);
		onClicked(event, x, y);
	}

	public abstract void onClicked(InputEvent event, float x, float y);

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,int button) {
		// Reset first, so a press from another pointer leaves target null for clicked.
		target = null;
		if (event.getPointer() == 0) {
			Actor actor = event.getListenerActor();
			if (flag) {
				actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
				if (actor.getScaleX() < 0) {
					// Keeps the sign of a mirrored scale and adds to its size: -1 becomes -1.1 and
					// 1 becomes 1.1. touchUp takes the same 0.1 off.
					actor.setScale((Math.abs(actor.getScaleX()) + 0.1f) * -1);
				} else {
					actor.setScale(actor.getScaleX() + 0.1f);
				}
			} else {
				actor.setColor(color);
			}
			target = actor;
		}
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (event.getPointer() == 0) {
			Actor actor = event.getListenerActor();

			if (flag) {
				actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
				if(actor.getScaleX()<0){
					actor.setScale((Math.abs(actor.getScaleX())-0.1f)*-1);
				}else{
					actor.setScale(actor.getScaleX() - 0.1f);
				}
			}else{
				actor.setColor(oldColor);
			}
		} 
		super.touchUp(event, x, y, pointer, button);
	}
}
