/*
 * An ArcticAction with shortcut constructors, where the name-only one passes "effect/<name>.arc"
 * together with the TextureRegion of that name from the skin (e.g. "fire" gives effect/fire.arc
 * and region fire) and is the only constructor that disables touch.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.resource.SkinFactory;

public class Effect extends ArcticAction{
	public Effect(String name) {
		this("effect/"+name+".arc",name);
		setTouchable(Touchable.disabled);
	}
	
	public Effect(ArcticAction.Anim[] anims,TextureRegion... regions) {
		super(anims,regions);
	}
	public Effect(String name,Texture...textures ) {
		super(name, textures);
	}
	public Effect(String name,TextureRegion...regions ) {
		super(name, regions);
	}
	public Effect(String name,String texture ) {
		super(name, SkinFactory.getSkinFactory().get(texture, TextureRegion.class));
	}
}
