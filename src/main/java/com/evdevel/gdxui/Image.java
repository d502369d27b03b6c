/*
 * Scene2d Image with JSON construction, horizontal mirroring and an optional click listener that
 * enlarges the image by 0.1 scale while it is pressed. setFilpX records the mirror flag that the
 * press handlers read to keep the x scale negative. Width and height changes invalidate the layout
 * hierarchy and notify an ActorInterface parent. reSize does nothing because the image has no
 * children to arrange.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

/**
 * @ClassName Image
 */
public class Image extends com.badlogic.gdx.scenes.scene2d.ui.Image implements ActorInterface{
	/**
	 * Read by the touch handlers so a mirrored image stays mirrored while its scale changes.
	 */
	private boolean isFilpX;
	private OnClickListener onClickListener;

	private String skinName;
	public int flag = -1;

	public Image() {

	}
	/**
	 * Set only by the JSON constructor.
	 */
	private SkinFactory factory;

	public Image(Texture texture) {
		super(texture);

	}

	public Image(NinePatch ninepatch) {
		super(ninepatch);

	}

	public Image(TextureRegion region) {
		super(region);

	}

	public Image(Skin skin, String drawableName) {
		super(skin, drawableName);

	}

	public Image(Drawable drawable) {
		super(drawable);

	}

	public Image(Drawable drawable, Scaling scaling) {
		super(drawable, scaling);

	}

	public Image(Drawable drawable, Scaling scaling, int align) {
		super(drawable, scaling, align);

	}

	/**
	 * Size is applied before the drawable. setScaling is reached only if no earlier step threw.
	 */
	public Image(SkinFactory factory, JSONObject data, Map<String, Actor> eventids) {
		this.factory = factory;
		try {
			if (data.has("x"))
				setX((float) data.getDouble("x"));
			if (data.has("y"))
				setY((float) data.getDouble("y"));
			if (data.has("width"))
				setWidth((float) data.getDouble("width"));
			if (data.has("height"))
				setHeight((float) data.getDouble("height"));

			if (data.has("src"))
				setDrawable(factory.getDrawable(data.getString("src")));
			if (data.has("id"))
				eventids.put(data.getString("id"), this);
			// Stretch fills the given width and height without keeping the drawable's aspect
			// ratio.
			setScaling(Scaling.stretch);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void reSize() {
	
	}

	/**
	 * Not attached until setOnClickListener is called, so press feedback is off by default.
	 */
	protected ClickListener clickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if (onClickListener != null)
				onClickListener.onClicked(event, x, y);
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			
			if(isFilpX){
				
				// Press grows the image by 0.1 on both axes; only x keeps the negative sign.
				// touchUp undoes this.
				setScale(-1*(Math.abs(getScaleX())+0.1f), getScaleY()+0.1f);
			}else{
				// setScale(float) sets both axes from scaleX: scaleX 1 and scaleY 2 both become
				// 1.1.
				setScale(getScaleX()+0.1f);
			}
			
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if(isFilpX){
				// Reverses the press growth: a mirrored -1.1, 1.1 returns to -1, 1.
				setScale(-1*(Math.abs(getScaleX())-0.1f), getScaleY()-0.1f);
			}else{
				setScale(getScaleX()-0.1f);
			}
			super.touchUp(event, x, y, pointer, button);
		}

	};

	public void setFilpX(boolean b) {
		isFilpX = b;
		// Mirrors the image when b is true and restores a positive x scale when b is false.
		setScaleX(b ? -Math.abs(getScaleX()) : Math.abs(getScaleX()));
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		// Invalidating lets layout-aware ancestors measure again, and the ActorInterface parent is
		// then asked to re-lay out.
		invalidateHierarchy();
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface)parent).reSize();
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// Puts the origin at the centre so press scaling grows from the middle. It uses the
		// current size, so the size should be set before this call.
		this.setOrigin(getWidth() / 2, getHeight() / 2);
		super.addListener(clickListener);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		invalidateHierarchy();
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface)parent).reSize();
		}
	}
}
