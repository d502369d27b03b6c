/*
 * Four-frame paizi animation with a huosheng image added on top. The image is centred in the
 * group, shifted 70 to the right, and pulses between scale 1 and 1.2 over 0.4 s each way, forever.
 */
package com.evdevel.actor.itemEffect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.Res;

public class GameWin extends EffEctGroup {
	public GameWin(Res<TextureAtlas> res) {
		super("paizi",4,res);
		Image image = new Image(res.res.findRegion("huosheng"));
		image.setPosition(getWidth()/2-image.getWidth()/2+70,getHeight()/2-image.getHeight()/2);
		// Scaling about its own centre keeps the pulse in place.
		image.setOrigin(image.getWidth()/2, image.getHeight()/2);
		image.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.4f),Actions.scaleTo(1, 1, 0.4f))));
		addActor(image);
	}
}
