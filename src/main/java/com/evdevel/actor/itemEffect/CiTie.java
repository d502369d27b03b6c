/*
 * Two-frame citie atlas animation, cycled by EffEctGroup every 100 milliseconds.
 */
package com.evdevel.actor.itemEffect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.resource.Res;

public class CiTie extends EffEctGroup{

	public CiTie(Res<TextureAtlas> res) {
		super("citie", 2, res);
	}

}
