/*
 * Extends EditView.OnscreenKeyboard with an Editable show overload plus accessors for value, hit
 * and password mode.
 */
package com.evdevel.gdx.gui.interfaces;

import com.evdevel.gdxui.EditView;

public interface KeyBoardInterface extends EditView.OnscreenKeyboard {
 
	@Override
	void show(boolean show);

	void show(Editable edit);

	String getValue();

	void setHit(String hit);

	void setValue(String text);

	void setPassword(boolean password);
}
