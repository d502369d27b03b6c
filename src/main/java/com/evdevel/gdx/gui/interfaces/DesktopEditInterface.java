/*
 * Implements KeyBoardInterface where only show(boolean) acts, switching libGDX's on-screen
 * keyboard visibility; every other method is empty and getValue always returns null.
 */
package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.Gdx;

public class DesktopEditInterface implements KeyBoardInterface{
	@Override
	public void show(boolean show) {
		Gdx.input.setOnscreenKeyboardVisible(show);
	}

	@Override
	public void show(Editable edit) {
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setHit(String hit) {
		
	}

	@Override
	public void setValue(String text) {
		
	}

	@Override
	public void setPassword(boolean password) {
		



	}

}
