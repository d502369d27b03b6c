/*
 * A scene2d TextButton that can carry an image centred over its label, can be built from JSON or
 * from an atlas region, and reports size changes to an ActorInterface parent. The imageText field
 * holds the optional image: setImageText adds, swaps or removes it, and setColor keeps its tint
 * matched to the button. setOnClickListener attaches the shared clickListener. That listener turns
 * the style's font cyan while pressed, restores it on release, and forwards clicks to the stored
 * OnClickListener. Making the button untouchable greys it, and making it touchable again whitens
 * it.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class TextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton
implements ActorInterface {

	/**
	 * Read by clickListener.clicked; while null, touches only change the font color.
	 */
	private OnClickListener onClickListener;
	/**
	 * Child image drawn over the button, or null when there is none.
	 */
	private Image imageText;

	public TextButton() {
		this("", "default");
	}

	public TextButton(TextureRegion region) {
		this(new Image(region), "default");
	}

	public TextButton(TextureRegion region, String stylename) {
		this(new Image(region), stylename);
	}

	public TextButton(Drawable drawable) {
		this(new Image(drawable), "default");
	}

	public TextButton(Drawable drawable, String stylename) {
		this(new Image(drawable), stylename);
	}

	public TextButton(Image imageText) {
		this(imageText, "default");
	}

	public TextButton(Image imageText, String stylename) {
		// Empty text, with the named style taken from the global resource skin.
		super("", Res.skin.res, stylename);

		if (imageText != null) {
			addActor(imageText);
			// The image is scaled to 95% and centred by its scaled size. A 100x50 button with a
			// 40x20 image puts it at ((100-38)/2, (50-19)/2) = (31, 15.5).
			imageText.setScale(0.95f);
			// With touch disabled on the image, presses land on the button itself.
			imageText.setTouchable(Touchable.disabled);
			imageText.setPosition(
					(getWidth() - imageText.getWidth() * 0.95f) / 2,
					(getHeight() - imageText.getHeight() * 0.95f) / 2);
		}

		this.imageText = imageText;
	}

	public TextButton(SkinFactory sf, JSONObject jsonSrc, Map<String, Actor> sprs) {
		// Text and style name come from the JSON through ActorBuilder; unlike Table, no children
		// are built.
		super(ActorBuilder.getText(jsonSrc), sf.getStyle(ActorBuilder.getStyle(jsonSrc), TextButtonStyle.class));
		try {
			if (jsonSrc.has("x")) {
				setX((float) jsonSrc.getDouble("x"));
			}
			if (jsonSrc.has("y")) {
				setY((float) jsonSrc.getDouble("y"));
			}
			if (jsonSrc.has("width")) {
				setWidth((float) jsonSrc.getDouble("width"));
			}
			if (jsonSrc.has("height")) {
				setHeight((float) jsonSrc.getDouble("height"));
			}
			if (jsonSrc.has("id")) {
				// Registers in the shared map; a repeated id replaces the earlier actor.
				sprs.put(jsonSrc.getString("id"), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextButton(String text) {
		super(text, Res.skin.res);
	}

	public TextButton(String text, Skin skin) {
		super(text, skin);
	}

	public TextButton(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public TextButton(String text, TextButtonStyle style) {
		super(text, style);
	}

	public TextButton(String text, TextButtonStyle style, boolean isPadding) {
		super(text, style);
		if (isPadding) {
			// Adds 12 below and 7 on the left; padBottom returns the button, so padLeft chains on
			// it.
			padBottom(12).padLeft(7);
		}
	}

	public TextButton(String text, String stylename) {
		super(text, Res.skin.res, stylename);
	}

	public static TextButton make(String string, AtlasRegion region) {
		return make(string, region, null, false);
	}

	public static TextButton make(String string, AtlasRegion region,
			BitmapFont bitmapFont) {
		return make(string, region, bitmapFont, false);
	}

	public static TextButton make(String string, AtlasRegion region,
			BitmapFont bitmapFont, boolean isPadding) {
		Sprite sprite = new Sprite(region);
		// The cyan-tinted sprite becomes the down drawable, while up and checked both show the
		// plain region.
		sprite.setColor(Color.CYAN);
		TextButtonStyle style = new TextButtonStyle(
				new TextureRegionDrawable(region), new SpriteDrawable(sprite),
				new TextureRegionDrawable(region), bitmapFont);
		// The font may be null when an overload without a font is used.
		style.font = bitmapFont;
		return new TextButton(string, style, isPadding);
	}

	public static TextButton make(String string, AtlasRegion region,
			boolean isPadding) {
		return make(string, region, null, isPadding);
	}

	@Override
	public void reSize() {
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		if (imageText != null)
			imageText.setColor(color);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		Group group = getParent();
		if (group != null) {
			if (group instanceof ActorInterface) {
				((ActorInterface) group).reSize();
			}
		}
	}

	/**
	 * Returns early when the current image already wraps this same region object, compared by
	 * reference, so repeated calls allocate nothing.
	 */
	public void setImageText(TextureRegion reg) {
		if (imageText != null) {
			Drawable drawable = imageText.getDrawable();
			if (drawable != null && drawable instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) drawable).getRegion() == reg) {
				return;
			}
		}
		// A null region removes the image through the Drawable overload.
		if (reg == null)
			setImageText((Drawable) null);
		else
			setImageText(new TextureRegionDrawable(reg));
	}

	public void setImageText(Drawable image) {
		// Null removes and forgets the image; otherwise the image is created on first use or has
		// its drawable swapped.
		if (image == null) {
			if (imageText != null) {
				imageText.remove();
				imageText = null;
			}
		} else {
			if (imageText == null) {
				imageText = new Image(image);
				addActor(imageText);
				imageText.setTouchable(Touchable.disabled);
			} else {
				imageText.setDrawable(image);
			}
			// The tint follows the button color, and the image is re-centred by its unscaled size.
			imageText.setColor(getColor());
			imageText.setPosition((getWidth() - imageText.getWidth()) / 2,
					(getHeight() - imageText.getHeight()) / 2);
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		// Only the last listener set is called, because it replaces the field and the same
		// clickListener does the forwarding.
		this.onClickListener = onClickListener;
		super.addListener(clickListener);
	}

	public void setTextColor(Color color) {
		// Tints the label actor; the style's fontColor, which touches change, is a separate value.
		getLabel().setColor(color);
	}

	@Override
	public void setTouchable(Touchable enabled) {
		// Greys the button only on an enabled-to-disabled change and whitens it only on
		// disabled-to-enabled; setColor tints imageText too.
		if (getTouchable() == Touchable.disabled) {
			if (enabled == Touchable.enabled)
				setColor(Color.WHITE);
		} else {
			if (enabled == Touchable.disabled)
				setColor(Color.GRAY);
		}
		super.setTouchable(enabled);
	}
	/**
	 * Records whether a drag has shown the pressed color, so the color changes only when the
	 * pressed state flips mid-drag.
	 */
	private boolean isClick;
	private ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if (onClickListener != null)
				onClickListener.onClicked(event, x, y);
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// fontColor is written on the style object, which the skin gives to every button using
			// that style name.
			getStyle().fontColor = Color.CYAN;
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (isPressed() && !isClick) {
				getStyle().fontColor = Color.CYAN;
				isClick = true;
			}
			// When a drag leaves the button, the color resets and isClick clears, so re-entering
			// turns it cyan again.
			if (!isPressed() && isClick) {
				getStyle().fontColor= new Color(255, 255, 255, 255);
				isClick = false;
			}
			super.touchDragged(event, x, y, pointer);
		};

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// On release the font color resets wherever the pointer is.
			getStyle().fontColor = new Color(255, 255, 255, 255);
			super.touchUp(event, x, y, pointer, button);
		}
	};

	@Override
	public void setWidth(float width) {
		// Same parent notification as setHeight.
		super.setWidth(width);
		Group group = getParent();
		if (group != null) {
			if (group instanceof ActorInterface) {
				((ActorInterface) group).reSize();
			}
		}
	}

}
