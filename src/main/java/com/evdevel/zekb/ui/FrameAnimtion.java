/*
 * An image that cycles through an array of drawables, moving to the next one each time the time
 * gathered in act reaches the duration and wrapping back to the first.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.SkinFactory;

public class FrameAnimtion extends Image { 
	private float duration = 0.02F;
	private float time = 0F;
	private int index;
	private Drawable[] drawables;
	/**
	 * 图片帧动画
	 * @param drawables
	 */
	public FrameAnimtion(Drawable[] drawables) {
		// The array needs at least one drawable, since the first is shown before any act call.
		super(drawables[0]);
		this.drawables = drawables; 
	}
	public static FrameAnimtion makeFlag(){ 
		Drawable[] drawables = new Drawable[5];
		SkinFactory skinFactory = SkinFactory.getSkinFactory();
		for (int i = 0; i < drawables.length; i++) {
			drawables[i] = skinFactory.getDrawable("45"+i);
			System.out.println(drawables[i]);
		}   
		return new FrameAnimtion(drawables); 
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		time+=delta;
		// The timer resets to zero, so any time past the duration is not carried into the next
		// frame.
		if(time >= duration){
			time = 0;
			index++;
			if(index >= drawables.length){
				index = 0;
			}
			setDrawable(drawables[index]);
		}
	}
	
	public void setDuration(float duration) {
		this.duration = duration;
	}
}
