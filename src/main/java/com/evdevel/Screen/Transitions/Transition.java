/*
 * Base for transitions between an outgoing and an incoming actor: callers set both actors, then
 * call start to get the Action a subclass builds from them.
 */
package com.evdevel.Screen.Transitions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class Transition {

	protected Actor oldActor;
	protected Actor newActor;

	public void setActor(Actor oldActor, Actor newActor) {
		this.oldActor = oldActor;
		this.newActor = newActor;
	}

	abstract public Action start();


	public Actor getNewActor() {
		return newActor;
	}

	public Actor getOldActor() {
		return oldActor;
	}

	public void setNewActor(Actor newActor) {
		this.newActor = newActor;
	}

	public void setOldActor(Actor oldActor) {
		this.oldActor = oldActor;
	}

}
