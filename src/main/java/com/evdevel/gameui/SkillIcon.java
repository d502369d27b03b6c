/*
 * Draws a skill icon in three layers, each 1.3 times its region size. The icon is centred first,
 * then a cooldown mask whose height follows the skill data's fraction, then the background frame
 * on top. The offsets that centre the smaller regions are worked out once in the constructor. act
 * advances the data every frame.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.GameDatas.SkillData;

public class SkillIcon extends Actor {
	private TextureRegion icon,mask,bg;
	private float offx1;
	private float offy1;
	private float offx2;
	private float offy2;
	private float scale = 1.3f;
	private SkillData data;
	public SkillIcon(TextureRegion icon,TextureRegion mask,TextureRegion bg,SkillData data) {
		this.data = data;
		this.icon = icon;
		this.mask = mask;
		this.bg = bg;
		// Centres a region inside the scaled background. For example, bg 80 and icon 60 give (80 -
		// 60) / 2 * 1.3 = 13.
		offx1 = scale*(bg.getRegionWidth()-icon.getRegionWidth())/2f;
		offy1 = scale*(bg.getRegionHeight()-icon.getRegionHeight())/2f;
		offx2 = scale*(bg.getRegionWidth()-mask.getRegionWidth())/2f;
		offy2 = scale*(bg.getRegionHeight()-mask.getRegionHeight())/2f;
		this.setSize(bg.getRegionWidth()*scale, bg.getRegionHeight()*scale);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		data.tick(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(isVisible()){
			batch.setColor(getColor());
			batch.draw(icon, getX() +offx1, getY()+offy1, this.getOriginX(), this.getOriginY(),  icon.getRegionWidth()*scale, icon.getRegionHeight()*scale, getScaleX(), getScaleY(), this.getRotation());
			// For example, a mask 60 high with getPerent 0.25 takes 15 rows from the region's top
			// Y and draws them 19.5 high.
			float fan = mask.getRegionHeight()*data.getPerent();
			// The raw texture and source rectangle let only part of the mask be drawn. The int
			// cast drops part of a row.
			batch.draw(mask.getTexture(), getX() +offx2, getY()+offy2, this.getOriginX(), this.getOriginY(),  mask.getRegionWidth()*scale, fan*scale, getScaleX(), getScaleY(), this.getRotation(), mask.getRegionX(), mask.getRegionY(), mask.getRegionWidth(), (int)fan, false, false);
			//绘制外层背景
			batch.draw(bg, getX(), getY(), this.getOriginX(), this.getOriginY(),  bg.getRegionWidth()*scale, bg.getRegionHeight()*scale, getScaleX(), getScaleY(), this.getRotation());
		}
	}
}
