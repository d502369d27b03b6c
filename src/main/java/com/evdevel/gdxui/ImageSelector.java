/*
 * An image that follows a target actor every frame, at an offset fixed when the target is set, and
 * reports a constant ordering Y.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.evdevel.interfaces.Orderable;

/**
 * 图片选择框
 */
public class ImageSelector extends com.badlogic.gdx.scenes.scene2d.ui.Image implements Orderable {
	private Actor target;
	private float offx;
	private float offy;

	public ImageSelector() {

	}

	public ImageSelector(Texture texture) {
		super(texture);

	}

	public ImageSelector(NinePatch patch) {
		super(patch);

	}

	public ImageSelector(TextureRegion region) {
		super(region);

	}

	public ImageSelector(Skin skin, String drawableName) {
		super(skin, drawableName);

	}

	public ImageSelector(Drawable drawable) {
		super(drawable);

	}

	public ImageSelector(Drawable drawable, Scaling scaling) {
		super(drawable, scaling);

	}

	public ImageSelector(Drawable drawable, Scaling scaling, int align) {
		super(drawable, scaling, align);

	}

	public void setTarget(Actor target) {
		this.target = target;

		if (target != null) {
			// Offsets use the image size at the time of this call. For example, a 40×20 image gets
			// offx -20 and offy -5, which centres it on the target's x, y point raised by 5.
			// Resizing the image later does not update the offsets.
			offx = -getWidth() / 2;
			offy = -getHeight() / 2 + 5;
		}
	}

	public Actor getTarget() {
		return target;
	}

	@Override
	public void act(float delta) {
		if (target != null) {
			// The follow step runs before super.act, so actions can still move the image later in
			// the same frame.
			setX(target.getX() + offx);
			setY(target.getY() + offy);
		}
		super.act(delta);
	}

	@Override
	public float getOderY() {
		return 540;
	}

}
