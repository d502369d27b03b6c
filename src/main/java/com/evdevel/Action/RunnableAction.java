/*
 * Runnable action built with new and given its runnable at construction.
 */
package com.evdevel.Action;

public class RunnableAction extends com.badlogic.gdx.scenes.scene2d.actions.RunnableAction {


	public RunnableAction(Runnable runnable) {
		super();
		this.setRunnable(runnable);
	}


}
