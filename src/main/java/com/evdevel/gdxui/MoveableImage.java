/*
 * Draws a texture region that scrolls endlessly by wrapping it around itself. In act, an integer
 * offset moves one pixel each time at least speed milliseconds of wall-clock time have passed. For
 * LEFT, draw splits the region at that offset into two pieces placed side by side.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 动态背景横向移动
 *
 */
public class MoveableImage extends Actor{
	public enum DIR{
		LEFT,RIGHT,TOP,BOTTOM;
	}
	/**
	 * Milliseconds between one-pixel steps, measured with the system clock rather than delta. With
	 * the default of 10 there are at most 100 steps a second, since each act takes at most one
	 * step.
	 */
	private float speed = 10;
	private DIR dir;
	private TextureRegion region;
	private int offx,offy;
	
	
	public MoveableImage(TextureRegion region) {
		this(region, DIR.LEFT);
	}
	
	public MoveableImage(TextureRegion region,DIR dir) {
		this.region = region;
		this.dir = dir;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}
	
	/**
	 * The time of the last step. It starts at 0, so the first act always steps.
	 */
	private long last;
	 @Override
	 public void act(float delta) {
		 super.act(delta);
		 long nowtime= System.currentTimeMillis();
		  if(nowtime-last >= speed){
			  last = nowtime;
			  switch (dir) {
			case LEFT:
				offx++;
				// Wrapping at the region width keeps offx between 0 and width minus 1.
				if(offx == region.getRegionWidth())
					offx = 0;
				break;
			case RIGHT:
				offx++;
				if(offx == region.getRegionWidth())
					offx = 0;
				break;
			case TOP:
				offy++;
				if(offy == region.getRegionHeight())
					offy = 0;
				break;
			case BOTTOM:
				
				break;
			default:
				break;
			}
			  
		  }
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		 Color color = this.getColor();
	        // Alpha is multiplied by parentAlpha, so fading a parent group also fades this image.
	        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
	       
	        switch (dir) {
			case LEFT:
				// Example: with width 100 and offx 30, source columns 30 to 99 are drawn at x to
				// x+70, and columns 0 to 29 follow them. The image therefore appears shifted left
				// by 30.
				int w1 =  region.getRegionWidth()-offx;
				int w2 = offx;
				batch.draw(region.getTexture(),getX(),getY(),
						w1,region.getRegionHeight(),
						region.getRegionX()+offx,region.getRegionY(),w1,region.getRegionHeight(),false, false);
				// At offx 0 the first piece covers the whole region, so the second piece is
				// skipped.
				if(w2 > 0){
					batch.draw(region.getTexture(),getX()+w1,getY(),
							w2,region.getRegionHeight(),
							region.getRegionX(),region.getRegionY(),w2,region.getRegionHeight(),false, false);
				}
				break;
			case RIGHT:
				
				break;
			case TOP:
				
				break;
			case BOTTOM:
				
				break;
			default:
				break;
			}
	        
	       
	}
	
	
	/**
	 * Smaller values scroll faster, because steps happen more often.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
