/*
 * Acts as a cooldown button: act advances time toward cd and stores the finished fraction in
 * nowPercent, and draw covers the image with the mask in proportion to what remains. Touch stays
 * off until the cooldown ends, and a click then passes userData to the UseListener, restarting the
 * cooldown only if it returns true. setEnable freezes or resumes the timer, and use restarts it
 * without asking the listener.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.interfaces.OnClickListener;

public class CDImage extends Image{
	private TextureRegion mask;
	
	/**
	 * With cd at 0 or below, the time < cd guard in act never passes, so only setEnable(true)
	 * turns touch on.
	 */
	private int cd = 10;
	private float nowPercent;
    private float time = 0;
	private boolean enable = true;
	public CDImage(TextureRegion mask,Drawable drawable) {
		super(drawable);
		this.mask = mask;
		setTouchable(Touchable.disabled);
		addListener(new OnClickListener(Color.YELLOW) {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				if(listener!=null&&listener.use(userData)){
					time = 0;
					setTouchable(Touchable.disabled);
				}
			}
			
		});
	}
	@Override
	public void act(float delta) {
		if(enable){
			if (time < cd) {
				time += delta;
				nowPercent = time / cd;
				// Touch is re-enabled once nowPercent reaches 1, including when time lands
				// exactly on cd.
				if (nowPercent >= 1) {
					nowPercent = 1;
					setTouchable(Touchable.enabled);
				}
			}
		}
		super.act(delta);
	}

	protected void beforeDrawMask(SpriteBatch batch, float parentAlpha) {

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		beforeDrawMask(batch, parentAlpha);
		if (mask != null) {
			batch.setColor(getColor());
			
			// The share still cooling: time 4 of cd 10 gives 0.6, so the mask spans 0.6 of the
			// actor's height and 0.6 of the region's height.
			float afterpercent = 1-nowPercent;
			
			float height = getHeight()* afterpercent;

			if (afterpercent > 0) {
				batch.draw(mask.getTexture(), getX(), getY(), 0, 0,
						getWidth(), height, getScaleX(), getScaleY(), getRotation(),
						mask.getRegionX(), mask.getRegionY(), mask.getRegionWidth(),
						(int) (mask.getRegionHeight() * afterpercent), false, false);
			}
		}
	}
	public void setCd(int cd) {
		this.cd = cd;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
		// Disabling shows the full mask and freezes time, because act skips the timer while enable
		// is false.
		if(!enable){
			nowPercent = 0;
			setTouchable(Touchable.disabled);
		} else if (time >= cd) {
			nowPercent = 1;
			setTouchable(Touchable.enabled);
		}
	}
	/**
	 * 手动使用技能 当返回true 表示确定使用技能
	 */
	private UseListener listener;
	private Object userData;
	public void setListener(UseListener listener) {
		this.listener = listener;
	}
	public void setUserData(Object userData) {
		this.userData = userData;
	}


	public void use ()
	{
		time = 0;
		setTouchable(Touchable.disabled);
	}
	public interface UseListener{
		boolean use(Object userData);
	}
}
