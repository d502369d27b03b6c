/*
 * Draws a progress bar over a background, with two fill layers and a centred label fetched by name
 * from the shared SkinFactory. The first fill is drawn at the target width. The second is drawn at
 * a current width that, once start is called, moves toward the target by a fixed step on each draw
 * and then runs a completion callback once. setPercent jumps both widths, while processTo sets
 * only the target and step.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.resource.SkinFactory;

public class XPSprite extends Actor {
	private TextureRegion region, region2;
	private float percent = 100;
	private float towidth;
	private float nowwidth;
	private boolean start = false;
	private Runnable runnable;
	/**
	 * Step per draw: one twentieth of the distance when processTo was called.
	 */
	private float add;
	private boolean action=false;//如果正在播放动画,则不进行绘制、
	private TextureRegion backgroundRegion;
	private TextureRegion lable;
	private float offx,offy;//经验条宽高和背景宽高的偏移
	public XPSprite() {
		SkinFactory skinFactory = SkinFactory.getSkinFactory();
        region = skinFactory.get("xp2", TextureRegion.class);
        region2=skinFactory.get("xp3",TextureRegion.class);
        backgroundRegion=skinFactory.get("xp1",TextureRegion.class);
        lable=skinFactory.get("p283",TextureRegion.class);
        setSize(backgroundRegion.getRegionWidth(), backgroundRegion.getRegionHeight());
        
        // Integer division centres the fill in the background: a 101-wide background and a 90-wide
        // fill give an offset of 5.
        offx=(backgroundRegion.getRegionWidth()-region.getRegionWidth())/2;
        offy=(backgroundRegion.getRegionHeight()-region.getRegionHeight())/2;
    }
	
	@Override
	public void draw(SpriteBatch batch, float alpha) {
		if (isVisible()) {
			batch.setColor(this.getColor());
			if(backgroundRegion!=null)
			batch.draw(backgroundRegion,getX(), getY(), getOriginX(), getOriginY(),
					backgroundRegion.getRegionWidth(), backgroundRegion.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
			float tempsize =towidth ;
			// The source rectangle is cut to the drawn width, so the fill is cropped, not
			// stretched.
			batch.draw(region.getTexture(), getX()+offx, getY()+offy, getOriginX(), getOriginY(),
					tempsize, region.getRegionHeight(), getScaleX(), getScaleY(),
					getRotation(), region.getRegionX(), region.getRegionY(),
					Math.round(tempsize), region.getRegionHeight(), false, false);
			float tempsize2=nowwidth;
			batch.draw(region2.getTexture(), getX()+offx, getY()+offy, getOriginX(), getOriginY(),
					tempsize2, region2.getRegionHeight(), getScaleX(), getScaleY(),
					getRotation(), region2.getRegionX(), region2.getRegionY(),
					(int) tempsize2, region2.getRegionHeight(), false, false);
			
			// Returning here also skips the stepping below, so the animation freezes while action
			// is set.
			if(action)return;
			
			batch.draw(lable, getX()+(getWidth()-lable.getRegionWidth())/2,getY() + (getHeight()-lable.getRegionHeight())/2,getOriginX(), getOriginY(), 
					lable.getRegionWidth(), lable.getRegionHeight(), getScaleX(), getScaleY(), getRotation());

			
			// Runs once per visible draw, so animation speed follows the frame rate.
			if(start){
				if (nowwidth != towidth) {
					float a = Math.abs(towidth - nowwidth);
					// Shrinking the step to the remaining distance lands exactly on the target;
					// add stays reduced until processTo recomputes it.
					if (a < add) {
						add = a;
					}
					if (towidth > nowwidth)
						nowwidth += add;
					else
						nowwidth -= add;
				} else if (runnable != null) {
					this.runnable.run();
					// Cleared so the callback fires once; start stays true, so later processTo
					// calls animate without another start.
					runnable = null;
				}
			}
			if (nowwidth < 0)
				nowwidth = 0;
		}
	}

	public float getPercent() {
		return percent;
	}

	/**
	 * Example: a 200-wide fill at nowwidth 50 with processTo(75) gets towidth 150 and a step of 5,
	 * arriving in 20 draws.
	 */
	public void processTo(float totalpercent) {
		if(totalpercent<=0)totalpercent=0;
		this.percent = totalpercent;
		this.towidth = region.getRegionWidth() * totalpercent / 100f;
		add = Math.abs((towidth - nowwidth) / 20.0f);
	
	}

	public void setAction(boolean action) {
		this.action = action;
	}

	public void setBackgroundRegion(TextureRegion backgroundRegion) {
		this.backgroundRegion = backgroundRegion;
	}

	public void setPercent(float percent) {
		if (percent < 0)
			percent = 0;
		else if (percent > 100)
			percent = 100;
		this.percent = percent;
		this.towidth = region.getRegionWidth() * percent / 100f;
		// No animation follows; because the widths are now equal, a pending start callback runs on
		// the next draw.
		this.nowwidth = towidth;
	}

	/**
	 * 启动经验条增加动画
	 * 
	 * @param runnable
	 */
	public void start(Runnable runnable) {
		this.start = true;
		this.runnable = runnable;
	}
}
