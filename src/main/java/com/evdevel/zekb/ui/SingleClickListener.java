/*
 * A click listener that ignores every touch whose pointer is not the first one, so only a
 * single-finger press can start a click.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class SingleClickListener extends ClickListener{

	public SingleClickListener() {
		super();
	}

	public SingleClickListener(int button) {
		super(button);
	}
	
	/**
	 * Subclasses that override clicked get the pointer check only by calling this method.
	 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(event.getPointer()!=0){
			return;
		}
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		if(event.getPointer()!=0){
			return false;
		}
		return super.touchDown(event, x, y, pointer, button);
	}
}
