/*
 * Single-method callback that is handed an int index through change.
 */
package com.evdevel.gdx.gui.interfaces;

public interface PageChangeLister {
	void change(int index);
}
