package com.evdevel.gameui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.SkinFactory;

public class FrameAnimation extends Image {
	private int index = 0;
	private float t = 0;
	private float delay = 0.12f;

	private Drawable[] drawables;
	/**
	 * @param drawables
	 */
	public FrameAnimation(Drawable... drawables) {
		// At least one drawable is required; an empty array throws here.
		super(drawables[0]);
		this.drawables = drawables;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		t += delta;
		// With the default delay of 0.12, frames change about 8 times a second, and leftover time
		// is dropped rather than carried over.
		if(t>delay){
			t = 0;
			index++;
			if(index>=drawables.length){
				index = 0;
			}
			this.setDrawable(drawables[index]);
		}
	}
	
	/**
	 * Both ends are inclusive, so for example start 1, end 3 with "f%d" gives f1, f2, f3; null is
	 * returned when end is lower than start, since at least one frame is required.
	 */
	public static FrameAnimation make(int start,int end,String pattern){
		int len = end-start+1;
		if(len>0){
			Drawable[] drawables = new Drawable[len];
			SkinFactory ss = SkinFactory.getSkinFactory();
			for(int i =0;i<len;i++){
				drawables[i] = ss.getDrawable(String.format(pattern, start+i));
			}
			return new FrameAnimation(drawables);
		}
		return null;
	}
	/**
	 * 设置delay
	 * @param delay
	 */
	public void setDelay(float delay) {
		this.delay = delay;
	}
}
