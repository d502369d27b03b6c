/*
 * Draws a horizontal bar whose visible width follows a displayed percentage, which steps toward a
 * target by one on each draw. setPercent clamps to 0..100 and jumps both values at once. processTo
 * moves only the target, so the bar animates toward it, and a listener sees each displayed value.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProgressBar extends Actor{

	private int percent = 100;
	private int nowPercent = percent;
	private TextureRegion backgroundRegion;
	private TextureRegion region;
	private ProgressListener listener;
	
	public ProgressBar(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(),region.getRegionHeight());
	}

	
	public float getPercent() {
		return percent;
	}

	/**
	 * Not clamped, unlike setPercent; a target outside 0..100 is still approached one step per
	 * draw.
	 */
	public void processTo(int percent){
		this.percent = percent;
	}
	
	public void setBackgroundRegion(TextureRegion backgroundRegion) {
		this.backgroundRegion = backgroundRegion;
	}
	
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
	
	public void setPercent(int percent) {
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}
		this.percent = percent;
		this.nowPercent = percent;
	}

	
	/** 绘制 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!isVisible())
			return;
		batch.setColor(getColor());
		if (backgroundRegion != null) {
			batch.draw(backgroundRegion, this.getX(), this.getY(), 0, 0,
					backgroundRegion.getRegionWidth(),
					backgroundRegion.getRegionHeight(), this.getScaleX(),
					this.getScaleY(), this.getRotation());
		}
		// visible part of the bar follows the animated percentage
		float width = region.getRegionWidth() * nowPercent / 100;
		// The width above is computed in int arithmetic before it becomes a float: a 150-wide
		// region at 33 percent gives 4950 / 100 = 49. The same width is passed as the source
		// width, so the texture is cropped rather than squeezed.
		batch.draw(region.getTexture(),
		this.getX(), this.getY(), 0, 0, width, region.getRegionHeight(),
				this.getScaleX(), this.getScaleY(), this.getRotation(),
				region.getRegionX(), region.getRegionY(), (int) width,
				region.getRegionHeight(), false, false);
		
		// Moving from 20 to 80 therefore takes 60 draws.
		if(nowPercent != percent){
			if(nowPercent>percent)
				nowPercent--;
			else
				nowPercent++;
		}
		// Called on every draw, even when the value has not changed.
		if(listener != null)
			listener.onUpdate(nowPercent);
	}
	
	public interface ProgressListener {

		/**
		 * 更新
		 * @param currentPercent 当前百分比
		 */
		void onUpdate(int currentPercent);

	}
}
