/*
 * Draws an animated horizontal bar as a scene2d Table from up to three ProgressStyle regions: the
 * background at the actor position, then the middle and front regions cropped from the left to the
 * widths nowwidth and towidth. processTo starts an animation, and each draw call moves nowwidth
 * one step toward towidth after painting, while setPercent jumps straight there. setLevel starts a
 * fill to 99 percent, after which the bar restarts from zero and heads to the stored percent. The
 * width math reads the middle region, so processTo, setPercent and level handling need it set.
 */
package com.evdevel.zekb.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * 进度条
 * 
 */
public class Capities extends Table {
	private ProgressStyle style;// 样式
	/**
	 * Extra shift applied to the middle and front regions only; the background stays at the actor
	 * position.
	 */
	private float movex;// 移动的x
	private float movey;// 移动的y

	/**
	 * Width currently drawn for the middle region; during an animation it trails towidth.
	 */
	private float nowwidth;
	/**
	 * Target width, which is also the width drawn for the front region.
	 */
	private float towidth;
	/**
	 * Step per draw call, set by processTo to one twentieth of the gap at that moment.
	 */
	private float add;
	/**
	 * Last requested percent; the bar returns to it after a level-up fill.
	 */
	private float percent = 100;
	private float offx;
	private float offy;
	/**
	 * Pending level-ups, consumed one per draw; uplevel marks that a 99 percent fill is running.
	 */
	private int level = 0;
	private boolean uplevel = false;

	/**
	 * Sizes the actor to its preferred size, which is the largest region, and centres middle
	 * inside background with integer halves: a background 201 wide and a middle 180 wide give offx
	 * 10. Middle must be set whenever a background is.
	 */
	public Capities(Skin skin) {
		super(skin);
		setStyle(skin.get(ProgressStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		if (style.backgroud != null) {
			offx = (style.backgroud.getRegionWidth() - style.middle
					.getRegionWidth()) / 2;
			offy = (style.backgroud.getRegionHeight() - style.middle
					.getRegionHeight()) / 2;
		}
	}

	public Capities(Skin skin, String style) {
		super(skin);
		setStyle(skin.get(style, ProgressStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		if (this.style.backgroud != null) {
			offx = (this.style.backgroud.getRegionWidth() - this.style.middle
					.getRegionWidth()) / 2;
			offy = (this.style.backgroud.getRegionHeight() - this.style.middle
					.getRegionHeight()) / 2;
		}
	}

	/**
	 * Unlike the skin constructors, this builds the Table without a skin.
	 */
	public Capities(ProgressStyle style) {
		setStyle(style);
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		if (style.backgroud != null) {
			offx = (this.style.backgroud.getRegionWidth() - this.style.middle
					.getRegionWidth()) / 2;
			offy = (this.style.backgroud.getRegionHeight() - this.style.middle
					.getRegionHeight()) / 2;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!isVisible())
			return;

		batch.setColor(getColor());

		if (style.backgroud != null) {// 背景
			batch.draw(style.backgroud, getX(), getY(), 0, 0,
					style.backgroud.getRegionWidth(),
					style.backgroud.getRegionHeight(), getScaleX(),
					getScaleY(), getRotation());
		}
		float width = nowwidth;
		if (style.middle != null) {
			Texture texture = style.middle.getTexture();
			batch.draw(texture, getX() + offx + movex, getY() + offy + movey, 0,
					0, width, style.middle.getRegionHeight(), getScaleX(),
					getScaleY(), getRotation(), style.middle.getRegionX(),
					style.middle.getRegionY(), Math.round(width),
					style.middle.getRegionHeight(), false, false);
		}
		width = towidth;
		if (style.front != null) {
			Texture texture = style.front.getTexture();
			batch.draw(texture, getX() + offx + movex, getY() + offy + movey, 0,
					0, width, style.front.getRegionHeight(), getScaleX(),
					getScaleY(), getRotation(), style.front.getRegionX(),
					style.front.getRegionY(), (int) width,
					style.front.getRegionHeight(), false, false);
		}
		// Each draw with levels pending retargets to 99 percent of full width and consumes one
		// level.
		if (level > 0) {// 升级
			towidth = style.middle.getRegionWidth() * 99 / 100;
			uplevel = true;
			level--;
		} else if (towidth == nowwidth && uplevel) {
			towidth = percent * style.middle.getRegionWidth() / 100;
			nowwidth = 0;
			uplevel = false;
		}
		// Moving by at most add makes nowwidth land exactly on towidth without overshooting; the
		// change shows on the next frame because painting is already done.
		if (towidth != nowwidth) {
			if (towidth > nowwidth) {
				nowwidth += Math.min(add, towidth - nowwidth);
			} else
				nowwidth -= Math.min(add, nowwidth - towidth);
		}
		if (nowwidth < 0) {
			nowwidth = 0;
		}
		// The Table's children draw over the bar.
		super.draw(batch, parentAlpha);
	}

	public float getMovex() {
		return movex;
	}

	public float getMovey() {
		return movey;
	}

	public float getPercent() {
		return percent;
	}

	@Override
	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.backgroud != null)
			height = Math.max(height, style.backgroud.getRegionHeight());
		if (style.middle != null)
			height = Math.max(height, style.middle.getRegionHeight());
		if (style.front != null)
			height = Math.max(height, style.front.getRegionHeight());
		return height;
	}

	@Override
	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.backgroud != null)
			width = Math.max(width, style.backgroud.getRegionWidth());
		if (style.middle != null)
			width = Math.max(width, style.middle.getRegionWidth());
		if (style.front != null) {
			width = Math.max(width, style.front.getRegionWidth());
		}
		return width;
	}

	/**
	 * Only negative percents are clamped, so values above 100 are kept. Example: middle 200 wide,
	 * nowwidth 0 and per 50 give towidth 100 and add 5, so about twenty draws reach it.
	 */
	public void processTo(float per) {
		if (per <= 0)
			per = 0;
		percent = per;
		towidth = style.middle.getRegionWidth() * per / 100;
		add = Math.abs(((towidth - nowwidth)) / 20);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMovex(float movex) {
		this.movex = movex;
	}

	public void setMovey(float movey) {
		this.movey = movey;
	}

	/**
	 * Clamps to the range 0 to 100 and sets both widths, so the bar jumps with no animation.
	 */
	public void setPercent(float perc) {
		if (perc < 0)
			perc = 0;
		else if (perc > 100)
			perc = 100;
		percent = perc;
		towidth = style.middle.getRegionWidth() * perc / 100;
		nowwidth = towidth;
	}

	public void setStyle(ProgressStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");

		this.style = style;
	}

	/**
	 * Any region may be null and is then skipped when drawing, but middle drives all of the width
	 * math.
	 */
	public static class ProgressStyle {
		/** background */
		public TextureRegion backgroud;
		/** 完成 */
		public TextureRegion middle;
		/** 进度条前景提示图片 */
		public TextureRegion front;

		public ProgressStyle() {
		}

		public ProgressStyle(TextureRegion middle) {
			this.middle = middle;
		}

		public ProgressStyle(TextureRegion background, TextureRegion middle) {
			this.backgroud = background;
			this.middle = middle;
		}

		public ProgressStyle(TextureRegion background, TextureRegion middle, TextureRegion front) {
			this.backgroud = background;
			this.middle = middle;
			this.front = front;
		}
	}
}
