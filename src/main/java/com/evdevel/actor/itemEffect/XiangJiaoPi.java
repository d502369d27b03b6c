/*
 * Four-frame xiangjiao atlas animation, cycled by EffEctGroup every 100 milliseconds.
 */
package com.evdevel.actor.itemEffect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.resource.Res;

public class XiangJiaoPi extends EffEctGroup{

	public XiangJiaoPi(Res<TextureAtlas> res) {
		super("xiangjiao", 4, res);
	}

}
