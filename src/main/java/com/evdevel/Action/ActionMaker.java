/*
 * Attach a one-shot move, fade and remove sequence to a scene2d actor. Overloads lacking a start
 * point use the actor's current position, and a null interpolation moves linearly.
 */
package com.evdevel.Action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ActionMaker {

	public static void moveToAndRemove(Actor actor, float tx, float ty, float time) {
		moveToAndRemove(actor, actor.getX(), actor.getY(), tx, ty, time, null);
	}

	public static void moveToAndRemove(Actor actor, float sx, float sy,
			float tx, float ty, float time) {
		moveToAndRemove(actor, sx, sy, tx, ty, time, null);
	}

	public static void moveToAndRemove(Actor actor, float sx, float sy,
			float tx, float ty, float time, Interpolation interpolation) {
		actor.setPosition(sx, sy);
		// Runs in order: move over time seconds, fade to alpha 0 over 0.3 s, then detach, so the
		// actor stays on stage for time plus 0.3 s in all.
		actor.addAction(Actions.sequence(Actions.moveTo(tx, ty, time, interpolation), Actions.alpha(0, 0.3f), Actions.removeActor()));
	}

	public static void moveToAndRemove(Actor actor, float tx, float ty,
			float time, Interpolation interpolation) {
		moveToAndRemove(actor, actor.getX(), actor.getY(), tx, ty, time, interpolation);

	}

}
