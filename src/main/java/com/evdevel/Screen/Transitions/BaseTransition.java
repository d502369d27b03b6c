/*
 * Contract for transitions that hide or show, then invoke a callback.
 */
package com.evdevel.Screen.Transitions;

public interface BaseTransition {
	public void hidden(Runnable runnable);

	public void show(Runnable runnable);

}
