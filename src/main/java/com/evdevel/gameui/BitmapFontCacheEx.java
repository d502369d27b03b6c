/*
 * Reveals a font cache's glyphs a few at a time for a typewriter effect. act adds up frame time,
 * and each time the total passes speed it grows the drawn vertex count cidx by one glyph. draw
 * hands only the first cidx floats of the vertex array to the batch. The filled length is the
 * first entry of the superclass's private idx array, which init reaches by reflection from both
 * constructors. When cidx catches up, onEnd fires once; clear resets the progress and next jumps
 * to the end.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.lang.reflect.Field;

public abstract class BitmapFontCacheEx extends BitmapFontCache {
	private int cidx = 0;
	private float elapsed = 0;
	private Field field;
	private float speed = 0.02f;
	private boolean end = false;

	public BitmapFontCacheEx(BitmapFont arg0) {
		super(arg0);
		init();
	}

	public BitmapFontCacheEx(BitmapFont arg0, boolean arg1) {
		super(arg0, arg1);
		init();
	}

	private int getCount() {
		try {
			// Only the first entry is used, so the count covers the vertices recorded there.
			int[] idx = (int[]) field.get(this);
			return idx[0];
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void init() {
		try {
			Field idxField = BitmapFontCache.class.getDeclaredField("idx");
			idxField.setAccessible(true);
			field = idxField;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 动作更新
	 * 
	 * @param dt
	 */
	public void act(float dt) {
		elapsed += dt;

		if (elapsed > speed) {
			elapsed = 0.0f;
			int count = getCount();
			if (cidx < getCount()) {
				// 每个字符占 4 个顶点，每个顶点 5 个 float
				cidx += 5 * 4;
			} else {
				// count > 0 keeps an empty cache from reporting the end, and end makes onEnd fire
				// only once until clear.
				if (count > 0 && !end) {
					end = true;
					onEnd();
				}
			}
		}
	}

	public abstract void onEnd();

	@Override
	public void clear() {
		super.clear();

		cidx = 0;
		end = false;
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {

		// cidx is the number of floats to submit: after three steps cidx is 60, so three glyphs
		// are drawn.
		spriteBatch.draw(getFont().getRegion().getTexture(), getVertices(), 0,
				cidx);
	}

	/**
	 * 如果动画已经显示完，再怎么调用都返回 true，没有显示完就全部显示完，并且返回false
	 * 
	 * @return
	 * 
	 */
	public boolean next() {
		// If cidx already equals the count the reveal is done; otherwise it jumps to the full
		// length and reports not done this call.
		if (cidx == getCount()) {
			return true;
		} else {
			cidx = getCount();
		}
		return false;
	}

	/**
	 * 设置速度（每显示一个字的间隔秒数）
	 * 
	 * @param speed
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
