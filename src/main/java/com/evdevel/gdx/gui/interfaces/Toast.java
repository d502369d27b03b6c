/*
 * Shows a message, with overloads that add an int type or a Color.
 */
package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.graphics.Color;

public interface Toast {
	void show(String msg);
	void show(String msg,int type);
	void showWithAction(String msg);
	void showWithAction(String msg,Color color);
}
