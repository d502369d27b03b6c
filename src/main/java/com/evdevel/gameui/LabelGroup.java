/*
 * Wraps one Label in a group so it acts as a single text box. Each constructor builds the label,
 * and init adds it and copies its size to the group. Setters for text, wrap and size forward to
 * the label, then read back its width and height, because the label may change its own size.
 * getWidth and getHeight report that size multiplied by the group's scale.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdxui.Group;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;

/**
 * LabelGroup extends Group
 * 
 * 该类只限于提供一个显示文本的Label，包括和Label相同的各种方法， 但不可以单独添加其他的控件，即不是容器，只是一个“文本框”
 * 
 * 在显示文本的过程中可供运用的方法有： setText(String text)
 * setFontColor(Color color) setWrap(boolean Wrap)
 * 
 * 
 * 
 */

public class LabelGroup extends Group {
	private Label label;

	/**
	 * @param txt
	 */
	public LabelGroup(CharSequence txt) {
		this.label = new Label(txt, SkinFactory.getSkinFactory().get("default", Label.LabelStyle.class));
		init();
	}

	public LabelGroup(CharSequence txt, Color color) {
		// Uses the default-style constructor, then tints the label.
		this(txt);
		label.setColor(color);
	}

	public LabelGroup(CharSequence txt, Label.LabelStyle style) {
		this.label = new Label(txt, style);
		init();
	}

	public LabelGroup(CharSequence text, Skin skin) {
		this.label = new Label(text, skin);
		init();
	}

	public LabelGroup(CharSequence text, Skin skin, String labelStyleName) {
		this.label = new Label(text, skin, labelStyleName);
		init();
	}

	public LabelGroup(CharSequence text, Skin skin, String fontName,
			Color color) {
		this.label = new Label(text, skin, fontName, color);
		init();
	}

	public LabelGroup(CharSequence text, Skin skin, String fontName,
			String colorName) {
		this.label = new Label(text, skin, fontName, colorName);
		init();
	}

	/**
	 * @param txt
	 */
	public LabelGroup(CharSequence txt, String colorname) {
		// colorname is passed as the style name within the Res.skin.res skin.
		this.label = new Label(txt, Res.skin.res, colorname);
		init();
	}

	private void init() {
		addActor(label);
		// The super setters are used because the overridden setWidth and setHeight would resize
		// the label again.
		super.setWidth(label.getWidth());
		super.setHeight(label.getHeight());
	}

	@Override
	public float getHeight() {
		// For example, a stored height of 40 at scaleY 0.5 reports 20.
		return super.getHeight() * getScaleY();
	}

	public String getText() {
		return label.getText().toString();
	}

	@Override
	public float getWidth() {
		return super.getWidth() * getScaleX();
	}

	public void setAlignment(int alignment) {
		label.setAlignment(alignment);
	}

	public void setFontColor(Color color) {
		label.setColor(color);
	}

	@Override
	public void setHeight(float height) {
		label.setHeight(height);
		// The label's height is read back after setting it, and width is copied too, since a
		// height change can affect both.
		super.setHeight(label.getHeight());
		super.setWidth(label.getWidth());
	}

	public void setText(String text) {
		label.setText(text);
		// A text change can resize the label, so both sizes are copied again.
		super.setHeight(label.getHeight());
		super.setWidth(label.getWidth());
	}

	@Override
	public void setWidth(float width) {
		label.setWidth(width);
		super.setWidth(label.getWidth());
		super.setHeight(label.getHeight());
	}

	public void setWrap(boolean warp) {
		// Turning wrap on or off changes how the label lays out, so its size is copied again.
		label.setWrap(warp);
		super.setHeight(label.getHeight());
		super.setWidth(label.getWidth());
	}
}
