/*
 * Draws a track texture as an untouchable image, clipped each frame to the rectangle the stage
 * camera shows.
 */
package com.evdevel.zekb.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gdxui.Image;

public class Saidao extends Image {

	private int width, height;
	private Texture texture;
	private float starty;

	public Saidao(Texture texture) {
		super(texture);
		setTouchable(Touchable.disabled);
		this.texture = texture;
		width = texture.getWidth();
		height = texture.getHeight();
		starty = height;
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		float w = getStage().getWidth();
		float h = getStage().getHeight();
		Vector3 position = getStage().getCamera().position;
		float x = position.x - w / 2;
		float y = position.y - h / 2;
		// 只绘制镜头可见的区域
		clipBegin(x, y, Config.S_WIDTH, Config.S_HEIGHT);
		super.draw(batch, parentAlpha);
		clipEnd();
		
	}

}
