/*
 * A Label whose text is revealed one glyph at a time. Label's constructors call setStyle. This
 * override stores the style in Label's private field by reflection and replaces Label's private
 * cache with a BitmapFontCacheEx, whose onEnd passes to the callback. act advances that cache
 * every frame, and next finishes the reveal or reports that it is done.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.Res;

import java.lang.reflect.Field;

/**
 * 逐个打印文本
 * 
 */
public class PrintLabel extends Label {

	/**
	 * Set from the super constructor through setStyle. It has no initializer, so that value is not
	 * overwritten once the superclass constructor returns.
	 */
	private BitmapFontCacheEx cache;
	private PrintCallback callback;

	public PrintLabel(CharSequence text) {
		super(text, Res.skin.res);
	}

	/**
	 * @param text
	 * @param style
	 */
	public PrintLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	/**
	 * @param text
	 * @param skin
	 */
	public PrintLabel(CharSequence text, Skin skin) {
		super(text, skin);
	}

	/**
	 * @param text
	 * @param skin
	 * @param styleName
	 */
	public PrintLabel(CharSequence text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	/**
	 * @param text
	 * @param skin
	 * @param fontName
	 * @param color
	 */
	public PrintLabel(CharSequence text, Skin skin, String fontName, Color color) {
		super(text, skin, fontName, color);
	}

	/**
	 * @param text
	 * @param skin
	 * @param fontName
	 * @param colorName
	 */
	public PrintLabel(CharSequence text, Skin skin, String fontName, String colorName) {
		super(text, skin, fontName, colorName);
	}

	/**
	 * Label's own act does not drive the reveal, so the cache is advanced here each frame.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (cache != null)
			cache.act(delta);
	}

	public void dispose() {
		cache = null;
		callback = null;
	}

	/**
	 * 剩余的全部显示
	 * 
	 * @return
	 */
	public boolean next() {
		if (cache != null)
			return cache.next();
		// Without a cache there is nothing to finish, and false is returned.
		return false;
	}
	
	/**
	 * 设置回调
	 * 
	 * @param callback
	 */
	public void setCallback(PrintCallback callback) {
		this.callback = callback;
	}

	/**
	 * 设置速度
	 * 
	 * @param speed
	 */
	public void setSpeed(float speed) {
		// Needs cache, which exists only after setStyle has run and before dispose.
		cache.setSpeed(speed);
	}

	@Override
	public void setStyle(LabelStyle style) {
		// These checks match Label's own, because super.setStyle is not called.
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		if (style.font == null)
			throw new IllegalArgumentException("Missing LabelStyle font.");

		try {
			Field sfield = Label.class.getDeclaredField("style");
			sfield.setAccessible(true);
			sfield.set(this, style);
			// 扩展该类
			cache = new BitmapFontCacheEx(style.font, style.font.usesIntegerPositions()) {

				@Override
				public void onEnd() {
					if (callback != null) {
						callback.onEnd(PrintLabel.this);
					}
				}

			};
			Field f = Label.class.getDeclaredField("cache");
			f.setAccessible(true);
			f.set(this, cache);
			// Layout is marked invalid so sizes are worked out again with the new font and cache.
			invalidateHierarchy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface PrintCallback {
		/**
		 * 打印完成
		 * 
		 * @param label
		 */
		public void onEnd(PrintLabel label);
	}
}
