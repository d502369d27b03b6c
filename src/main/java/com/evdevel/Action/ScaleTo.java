/*
 * Scale action that tweens the magnitude of an actor's scale while reapplying the sign the scale
 * has on each frame, so a mirrored actor with negative scale stays flipped. Targets are held in
 * its own endX and endY, which every setter and getter here reads or writes.
 */
package com.evdevel.Action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class ScaleTo extends ScaleToAction {
	private float startX, startY;
	private float endX, endY;
	public static Action scaleTo (float x, float y, float duration) {
		return scaleTo(x, y, duration, null);
	}

	public static Action scaleTo (float x, float y, float duration, Interpolation interpolation) {
		ScaleToAction action = Actions.action(ScaleTo.class);
		action.setScale(x, y);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	
	@Override
	public void setScale(float scale) {
		this.endX = scale;
		this.endY = scale;
	}
	@Override
	public void setScale(float scaleX, float scaleY) {
		this.endX = scaleX;
		this.endY = scaleY;
	}
	@Override
	public void setX(float x) {
		this.endX = x;
	}
	@Override
	public void setY(float y) {
		this.endY = y;
	}
	public float getX() {
		return endX;
	}
	public float getY() {
		return endY;
	}
	protected void begin () {
		startX = Math.abs(actor.getScaleX());
		startY = Math.abs(actor.getScaleY());
	}

	/**
	 * Example: scaleX -2 tweened to 1 starts from magnitude 2; at percent 0.5 the magnitude is 1.5
	 * and the current sign -1 gives -1.5.
	 */
	protected void update (float percent) {
		float x = actor.getScaleX() < 0 ? -1 : 1 ;
		float y = actor.getScaleY() < 0 ? -1 : 1 ;
		
		actor.setScale((startX + (endX - startX) * percent)*x, (startY + (endY - startY) * percent)*y);
	}
}
