/*
 * Short-lived image drawn at 60% of its texture size that fades to transparent over 3 seconds and
 * then removes itself from its parent.
 */
package com.evdevel.zekb.Cars;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Wheel extends Image {

	public Wheel(Texture texture) {
		super(texture);
		
		setSize(texture.getWidth()*0.6f, texture.getHeight()*0.6f);
		addAction(Actions.sequence(Actions.alpha(0,3),Actions.removeActor()));
	}

}
