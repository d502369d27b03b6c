/*
 * Moves the effect to a point, mirrors it horizontally when the point is within one width of the
 * left edge, and makes it visible.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gdxui.Effect;
import com.evdevel.utils.Position;

public class ShouZhi extends Effect{

	/**
	 * @param name
	 */
	public ShouZhi(String name) {
		super(name);
	}
	
	public void showAt(float x, float y) {
		setPosition(x, y);
		// For example, with a width of 50 and x = 30, scaleX becomes -1.
		if (x < getWidth()) {
			setScaleX(-1);
		} else {
			setScaleX(1);
		}
		if (!isVisible()) {
			setVisible(true);
		}
	}

	public void showAt(Actor actor) {
		// getRight minus half the width is the actor's horizontal centre, and likewise vertically,
		// in its parent's coordinates.
		Vector2 local = new Vector2(actor.getRight() - actor.getWidth() / 2, actor.getTop() - actor.getHeight() / 2);
		Vector2 v = Position.localToStageCoordinates(local, actor);
		showAt(v.x, v.y);
	}

}
