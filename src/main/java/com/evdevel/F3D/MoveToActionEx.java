/*
 * Pooled temporal action that tweens an actor's x and y and, when the actor is an F3DActor, its z
 * as well. The static factories take an instance from the Pools pool and set its targets; begin
 * records the start position once the action runs, and update interpolates from it each frame.
 */
package com.evdevel.F3D;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class MoveToActionEx extends TemporalAction {
	private float startX, startY, startZ;
	private float endX, endY, endZ;

	static public <T extends Action> T action (Class<T> type) {
		Pool<T> pool = Pools.get(type);
		T action = pool.obtain();
		// Setting the pool lets the action be returned to it when it finishes and is removed from
		// its actor.
		action.setPool(pool);
		return action;
	}
	
	static public MoveToActionEx moveTo (float x, float y, float z, float duration) {
		return moveTo(x, y, z, duration, null);
	}

	static public MoveToActionEx moveTo (float x, float y, float z, float duration, Interpolation interpolation) {
		MoveToActionEx action = action(MoveToActionEx.class);
		action.setPosition(x, y, z);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	protected void begin () {
		startX = actor.getX();
		startY = actor.getY();
		
		if (actor instanceof F3DActor) {
			startZ = ((F3DActor) actor).getZ();
		}
	}

	public float getX() {
		return endX;
	}

	public float getY() {
		return endY;
	}

	public float getZ() {
		return endZ;
	}

	public void setPosition (float x, float y, float z) {
		this.endX = x;
		this.endY = y;
		this.endZ = z;
	}

	public void setX (float x) {
		this.endX = x;
	}

	public void setY (float y) {
		this.endY = y;
	}

	public void setZ (float z) {
		this.endZ = z;
	}

	protected void update (float percent) {
		
		// Example: from (0,0,0) toward (10,20,30), percent 0.5 gives (5,10,15).
		actor.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
		
		if (actor instanceof F3DActor) {
			((F3DActor) actor).setZ(startZ + (endZ - startZ) * percent);
		}
	}
}
