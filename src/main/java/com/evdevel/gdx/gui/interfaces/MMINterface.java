/*
 * Declares three calls taking strings; order also receives a Game.BuyCallBack.
 */
package com.evdevel.gdx.gui.interfaces;

import com.evdevel.screens.Game;

public interface MMINterface {
	public void query(String p0, String p1);

	public void order(String p0, final Game.BuyCallBack p1);

	public void unsubscribe(String p0);
}
