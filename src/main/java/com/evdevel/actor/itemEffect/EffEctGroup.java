package com.evdevel.actor.itemEffect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * Flipbook group: one child image per atlas frame, and only one is visible at a time after the
 * first tick.
 */
public  class EffEctGroup extends Group {
	private List<Image> images;
	private long lastTime;
	private int count;
	public EffEctGroup(String regionName,int count,Res<TextureAtlas> res) {
		images = new ArrayList<Image>();
		for (int i = 0; i < count; i++) {
			Image image = new Image(res.res.findRegion(regionName,i+1));
			images.add(image);
			image.setVisible(false);
			addActor(image);
			// The group takes the size of the last frame, so all frames are assumed to be the same
			// size.
			setSize(image.getWidth(), image.getHeight());
		}
		lastTime =  System.currentTimeMillis();
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		long curTime =  System.currentTimeMillis();
		// Advances at most one frame per draw, once more than 100 ms have passed, so the speed
		// depends on both time and frame rate.
		if(curTime-lastTime>100){
			if(count==images.size())
				count=0;
			if(count-1>=0){
				images.get(count).setVisible(true);
				images.get(count-1).setVisible(false);
			}else{
				images.get(count).setVisible(true);
				images.get(images.size()-1).setVisible(false);
			}
			count++;
			lastTime = curTime;
		}
		super.draw(batch, parentAlpha);
	}

	
}
