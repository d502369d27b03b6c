/*
 * A loading bar built from texture atlases: a bar image with an animated car actor on top, which
 * processTo slides along the bar's width as progress grows.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.arcicAction.CarAnimation;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;

public class LoadingBar extends Group {

	Image lightImage;
	Label processLabel;
	Image zhenImage;
	CarAnimation horse;
	public LoadingBar(TextureAtlas atlas,TextureAtlas animAtlas){
		this.init(atlas,animAtlas);
	}
	
	private void init(TextureAtlas atlas,TextureAtlas animAtlas){
		Image barImage = new Image(atlas.findRegion("254"));
		 
		horse = new CarAnimation("5007", animAtlas);
		horse.setScale(0.8f);
		horse.setOrigin(horse.getWidth() / 2, 15f);
		horse.chongCi();
		horse.setPosition(20, 20);
		
		zhenImage = new Image(atlas.findRegion("267"));

		zhenImage.setOriginX(zhenImage.getWidth() / 2);
		zhenImage.setOriginY(15);
		zhenImage.setPosition(0, 0);

		new Skin( Gdx.files.internal("build/loadfontskin.json"));

		addActor(barImage);
		addActor(horse);

		// The group's width comes from the bar image alone, and processTo measures progress
		// against it.
		setWidth(barImage.getWidth());
	}

	public void processTo(float pro) {
		// pro is a fraction of progress; the 0.95 factor keeps the car short of the end, e.g.
		// width 400 and pro 1 put it at x 380.
		horse.setX(getWidth() * pro * 0.95f);
	}

}
