/*
 * Uses one name for both the atlas region and, through LoadingScreen.pathMap, the animation data
 * file.
 */
package com.evdevel.arcicAction;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.zekb.screens.LoadingScreen;

public class Effect extends ArcticAction {
	public Effect(String path, TextureAtlas tureAtlas) {
		super(LoadingScreen.pathMap.get(path), tureAtlas.findRegion(path));
	}

}
