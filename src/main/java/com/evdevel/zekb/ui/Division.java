/*
 * A Table that draws a background drawable behind its children and can mark itself selected by
 * tinting its color; the list views switch that state on touch down and up when their select mode
 * is on. The nine-patch and texture-region constructors size the table to its preferred size once
 * the background is set.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.tablelayout.Cell;

/**
 * 只画 边框的容器，可用在listview中
 * 
 */
public class Division extends Table implements Disposable {
	public boolean isSelect;

	public Division() {

	}

	public Division(NinePatch patch) {
		super();
		init(new NinePatchDrawable(patch));
	}

	public Division(TextureRegion up) {
		super();
		init(new TextureRegionDrawable(up));
	}

	/**
	 * When layout is true the cell is fixed to the actor's current width and height, so the actor
	 * keeps the size it had when added instead of the size the table would give it.
	 */
	public Cell<?> add(Actor actor, boolean layout) {
		Cell<?> cell = super.add(actor);
		return layout ? cell.width(actor.getWidth()).height(actor.getHeight()) : cell;
	}

	@Override
	public void dispose() {

	}

	/**
	 * The background is set first so the preferred size read next already accounts for it.
	 */
	public void init(Drawable background) {
		setBackground(background);
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		if (isSelect) {
			setColor(Color.GREEN);
		} else {
			setColor(new Color(255, 255, 255, 255));
		}
		this.isSelect = isSelect;
	}
}
