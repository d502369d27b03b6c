/*
 * Shows a settings panel with two sliders, for music and for sound effects, each from 0 to 1 in
 * steps of 0.1. Moving the music slider writes Game.volume and sets the volume of the main-screen
 * and background music, and of the fight music only when the dialog was opened with isFightScreen
 * true. Moving the effect slider writes Game.sound and sets the LoadingScreen.soundPool volume.
 * Both sliders start from these static values, so a change carries over to the next time the
 * dialog opens. The close button hides the dialog.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;

public class SetDialog extends BaseDialog {
	private Res<TextureAtlas> homeRes;
	private Slider musicSlider, effectSlider;
	/**
	 * Chooses whether the music slider also changes the fight music volume.
	 */
	boolean isFightScreen;
	public SetDialog(Game game,boolean isFightScreen) {
		super(game);
		this.isFightScreen=isFightScreen;
	}

	@Override
	public void build() {
		homeRes = LoadingScreen.homeRes;
		/**
		 * 弹出框
		 */
		Group group = new Group();
		Image padbg = new Image(homeRes.res.findRegion("150"));
		group.addActor(padbg);
		// setScale does not change getWidth or getHeight, so the group takes the image's unscaled
		// size while the background draws at 80%.
		padbg.setScale(0.8f);
		group.setSize(padbg.getWidth(), padbg.getHeight());

		/**
		 * 选项
		 */

		TextButton closeButton = new TextButton("", "close2");
		// Places the close button at the group's top-right corner, inset 125 pixels from the right
		// and 80 from the top.
		closeButton.setPosition(group.getWidth() - closeButton.getWidth()-125, group.getHeight() - closeButton.getHeight()-80);
		Image set = new Image(homeRes.res.findRegion("379"));
		set.setPosition(140,padbg.getHeight()-125);
		set.setScale(0.9f);
		group.addActor(set);
		group.addActor(closeButton);

		Image img1 = new Image(homeRes.res.findRegion("299"));
		Image img2 = new Image(homeRes.res.findRegion("300"));

		img1.setPosition(40, 180);
		img2.setPosition(40, 120);
		group.addActor(img1);
		group.addActor(img2);

		Image slidebgimg1 = new Image(homeRes.res.findRegion("68"));
		slidebgimg1.setScale(0.9f);
		TextureRegionDrawable trd = new TextureRegionDrawable(homeRes.res.findRegion("69"));
		TextureRegionDrawable trd2 = new TextureRegionDrawable(homeRes.res.findRegion("70"));
		musicSlider = new Slider(0, 1, 0.1f, false, new Slider.SliderStyle(trd, trd2));

		musicSlider.setWidth(220);
		// The value is set before the listener is added, so setting the starting value changes no
		// volume.
		musicSlider.setValue(Game.volume);

		musicSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float value = ((Slider) actor).getValue();
				Game.volume = value;
				System.out.println(value);
				// Fight music is changed only when the dialog came from the fight screen; the
				// other two tracks always are.
				if(isFightScreen){
				LoadingScreen.fightMusic.res.setVolume(value);
				}
				LoadingScreen.mainscreenMusic.res.setVolume(value);
				LoadingScreen.backgroudMusic.res.setVolume(value);
			}
		});

		group.addActor(slidebgimg1);
		// The track image sits 5 pixels above its slider; the effect row below uses the same
		// offset.
		slidebgimg1.setPosition(170, 185);

		group.addActor(musicSlider);
		musicSlider.setPosition(170, 180);

		Image slidebgimg2 = new Image(homeRes.res.findRegion("68"));
		slidebgimg2.setScale(0.9f);
		effectSlider = new Slider(0, 1, 0.1f, false, new Slider.SliderStyle(trd, trd2));
		effectSlider.setWidth(220);
		effectSlider.setValue(Game.sound);

		group.addActor(slidebgimg2);
		slidebgimg2.setPosition(170, 120);

		group.addActor(effectSlider);
		effectSlider.setPosition(170, 115);

		effectSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float value = ((Slider) actor).getValue();
				Game.sound = value;
				// Unlike the music slider, this one touches a single shared sound pool, whatever
				// screen opened the dialog.
				LoadingScreen.soundPool.setVolume(value);
			}
		});

		closeButton.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();

			}
		});
		// Centres the group on x = 480, shifts it 40 pixels right, and fixes its bottom edge at y
		// = 100.
		group.setPosition(480 - group.getWidth() / 2 + 40, 100);
		addActor(group);
	}

}
