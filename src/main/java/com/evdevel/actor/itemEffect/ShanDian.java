/*
 * Three-frame shandian atlas animation, cycled by EffEctGroup every 100 milliseconds.
 */
package com.evdevel.actor.itemEffect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.resource.Res;

public class ShanDian extends EffEctGroup{

	public ShanDian(Res<TextureAtlas> res) {
		super("shandian", 3, res);
	}

}
