/*
 * Two-frame tianshi atlas animation, cycled by EffEctGroup every 100 milliseconds.
 */
package com.evdevel.actor.itemEffect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.resource.Res;

public class TianShi extends EffEctGroup {

	public TianShi(Res<TextureAtlas> res) {
		super("tianshi", 2, res);
	}
}
