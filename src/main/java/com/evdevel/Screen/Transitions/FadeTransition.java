/*
 * Transition whose hidden and show run the callback immediately; the Action builders instead fade
 * alpha over the stored duration first.
 */
package com.evdevel.Screen.Transitions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FadeTransition implements BaseTransition{
	private float duration;
	public FadeTransition(float f){
		duration = f;
	}
	@Override
	public void hidden(Runnable runnable) {
		runnable.run();
	}

	@Override
	public void show(Runnable runnable) {
		runnable.run();
	}
	
	public Action hiddenAction(Runnable runnable){
		// Fades to fully opaque, then runs the callback; showAction fades to transparent instead.
		return Actions.sequence(Actions.alpha(1, duration),Actions.run(runnable));
	}
	public Action showAction(Runnable runnable){
		return Actions.sequence(Actions.alpha(0, duration),Actions.run(runnable));
	}

}
