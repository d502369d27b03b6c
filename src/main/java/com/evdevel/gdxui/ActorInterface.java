/*
 * Lets an actor lay itself out again through a single callback, reSize.
 */
package com.evdevel.gdxui;

public  interface ActorInterface {
	/**
	 * 在Stage的Resize重置Actor
	 */
	public void reSize();
}
