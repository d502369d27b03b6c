/*
 * Two-frame qipao atlas animation, cycled by EffEctGroup every 100 milliseconds.
 */
package com.evdevel.actor.itemEffect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.resource.Res;

public class QiPao extends EffEctGroup{

	public QiPao(Res<TextureAtlas> res) {
		super("qipao", 2, res);
	}

}
