/*
 * Converts through the parent because an actor's x and y are in its parent's space; going through
 * the actor itself would add its own position twice.
 */
package com.evdevel.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Stage coordinates of points given in an actor's parent coordinates.
 */
public class Position {

	/**
	 * Changes the point, given in the coordinates of the actor's parent, to stage coordinates in
	 * place. An actor without parent leaves it unchanged.
	 */
	public static Vector2 localToStageCoordinates(Vector2 pointInParentCoords, Actor actor) {
		Group parent = actor.getParent();
		if (parent == null) {
			// Both branches return the same Vector2 that was passed in, and
			// Group.localToStageCoordinates also changes it in place.
			return pointInParentCoords;
		}
		return parent.localToStageCoordinates(pointInParentCoords);
	}

	/**
	 * Where the actor's x, y lies on the stage.
	 */
	public static Vector2 localToStageCoordinates(Actor actor) {
		// A fresh vector is used, so no caller's vector is changed.
		return localToStageCoordinates(new Vector2(actor.getX(), actor.getY()), actor);
	}
}
