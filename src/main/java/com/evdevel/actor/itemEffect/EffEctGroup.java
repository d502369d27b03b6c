/*
 * Runs a flip-book animation of the atlas regions called regionName with indices 1 to count. Each
 * region becomes a hidden Image inside one group. draw shows the next image and hides the previous
 * one every 100 ms, wrapping after the last. Frames therefore advance only while the group is
 * being drawn.
 */
package com.evdevel.actor.itemEffect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.Res;

import java.util.ArrayList;
import java.util.List;

public  class EffEctGroup extends Group {
	private List<Image> images;
	private long lastTime;
	private int frameIndex;
	public EffEctGroup(String regionName,int count,Res<TextureAtlas> res) {
		images = new ArrayList<Image>();
		for (int i = 0; i < count; i++) {
			Image image = new Image(res.res.findRegion(regionName,i+1));
			images.add(image);
			image.setVisible(false);
			addActor(image);
			// Every image sets the group size in turn, so the group ends up the size of the last
			// image.
			setSize(image.getWidth(), image.getHeight());
		}
		lastTime =  System.currentTimeMillis();
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		long curTime =  System.currentTimeMillis();
		// Nothing is visible until the first 100 ms have passed. With two images the steps are:
		// show 0 and hide 1, show 1 and hide 0, then wrap to 0.
		if(curTime-lastTime>100){
			if(frameIndex==images.size())
				frameIndex=0;
			if(frameIndex-1>=0){
				images.get(frameIndex).setVisible(true);
				images.get(frameIndex-1).setVisible(false);
			}else{
				images.get(frameIndex).setVisible(true);
				images.get(images.size()-1).setVisible(false);
			}
			frameIndex++;
			lastTime = curTime;
		}
		super.draw(batch, parentAlpha);
	}

	
}
