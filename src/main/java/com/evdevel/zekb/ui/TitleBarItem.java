/*
 * A selectable tab made of two stacked Divisions, one built from the style's selected region and
 * one from the noselected region, each holding its own copy of the title. setSelected shows one
 * Division and hides the other. The style must be set before the size is taken, since both
 * preferred-size methods read it, and init() must run before setMarginTop.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.Res;

public class TitleBarItem extends Division {

	/**
	 * Never null after construction, since setStyle rejects null.
	 */
	private TitleBarItemStyle style;
	private Object titleName;
	private Actor font1, font2;
	public Division seldiv, noseldiv;
	private boolean isSelected;

	static class TitleBarItemStyle {
		public TextureRegion selected;//选中
		public TextureRegion noselected;//未选中

		public TitleBarItemStyle() {
		}

		public TitleBarItemStyle(TextureRegion selected, TextureRegion noselected) {
			this.selected = selected;
			this.noselected = noselected;
		}
		
	}

	public TitleBarItem(Object name, Skin skin) {
		this.titleName = name;
		setStyle(skin.get(TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		init();
	}

	public TitleBarItem(Object name, Skin skin, String styleName) {
		this.titleName = name;
		setStyle(skin.get(styleName, TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		init();
	}

	/**
	 * The height is the largest of the Division's own preferred height and the two region heights,
	 * skipping a null region; getPrefWidth follows the same rule for width.
	 */
	public float getPrefHeight() {
		float h = super.getPrefHeight();
		if (style.selected != null)
			h = Math.max(h, style.selected.getRegionHeight());
		if (style.noselected != null)
			h = Math.max(h, style.noselected.getRegionHeight());
		return h;
	}

	public float getPrefWidth() {
		float w = super.getPrefWidth();
		if (style.selected != null)
			w = Math.max(w, style.selected.getRegionWidth());
		if (style.noselected != null)
			w = Math.max(w, style.noselected.getRegionWidth());
		return w;
	}

	public void init() {
		seldiv = new Division(style.selected);
		seldiv.setTouchable(Touchable.enabled);
		noseldiv = new Division(style.noselected);
		noseldiv.setTouchable(Touchable.enabled);

		// A String title becomes a Label in the shared skin, and a TextureRegion title becomes an
		// Image. Two separate actors are made because a scene2d actor can have only one parent.
		if (titleName instanceof String) {
			font1 = new Label((CharSequence) titleName, Res.skin.res);
			font2 = new Label((CharSequence) titleName, Res.skin.res);
		} else if (titleName instanceof TextureRegion) {
			font1 = new Image((TextureRegion) titleName);
			font2 = new Image((TextureRegion) titleName);
		}
		noseldiv.add(font1);
		seldiv.add(font2);
		// Until setSelected is called, both Divisions are visible, with seldiv drawn on top since
		// it was added last.
		addActor(noseldiv);
		addActor(seldiv);

	}

	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * Pads the title equally in both states, so switching state does not shift it.
	 */
	public void setMarginTop(float top) {
		noseldiv.getCell(font1).padTop(top);
		seldiv.getCell(font2).padTop(top);
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;

		if (this.isSelected) {
			seldiv.setVisible(true);
			noseldiv.setVisible(false);
		} else {
			seldiv.setVisible(false);
			noseldiv.setVisible(true);
		}
	}

	public void setStyle(TitleBarItemStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

}
