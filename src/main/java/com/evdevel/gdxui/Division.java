/*
 * A Table that can carry a background drawable and size itself to its preferred size, with a
 * select flag that also sets its tint.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

public class Division extends com.badlogic.gdx.scenes.scene2d.ui.Table implements Disposable{

	public boolean isSelect;

	public Division() {
		super();
	}

	public Division(NinePatch np) {
		init(new NinePatchDrawable(np));		
	}

	public Division(TextureRegion tr) {
		init(new TextureRegionDrawable(tr));
	}

	public void init(Drawable drawable) {
		setBackground(drawable);
		// Reads the preferred size only after the background is set, so the size reflects the new
		// background.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}


	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		// The flag and the tint change together; a false value sets the given color instead of
		// tinting green.
		if(isSelect)
			setColor(Color.GREEN);
		else
			setColor(new Color(255, 255, 255, 255));
		this.isSelect = isSelect;
	}

	@Override
	public void dispose() {

	}


}
