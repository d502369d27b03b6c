/*
 * Overlay shown while play is paused: a black backdrop, a large title and a single back button,
 * all built in the constructor through inin. Building it also stops whichever of the two music
 * tracks is playing and records which one in isbk, readable through getIsbk. The back button hides
 * the dialog and then passes the click on to the listener set with setLeftClickListener, if any.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;

public class PauseDialog extends com.evdevel.game.Dialogs.BaseDialog {
	private Game game;
	private Res<TextureAtlas> homeRes;
	private SingleClickListener leftClickListener;
	/**
	 * True when background music was stopped and false when main screen music was; if neither was
	 * playing it keeps its earlier value, initially true.
	 */
	private boolean isbk=true;

	public PauseDialog(Game game) {
		this.game = game;
		inin();
	}

	public boolean getIsbk() {
		return isbk;
	}

	public void inin() {
		homeRes = LoadingScreen.homeRes;
		Group group = new Group();
		group.setSize(760, 540);
		this.setSize(760, 540);
		Image image = new Image(new NinePatch(homeRes.res.findRegion("209"), 10, 10, 10, 10));
		image.setColor(Color.BLACK);
		// The backdrop is 960 by 640 and shifted 80 left, so it reaches past both sides of the
		// 760-wide group.
		image.setSize(960, 640);
		image.setX(-80);
		group.addActor(image);
		Label label = new Label("暂   停", Res.skin.res, "default");
		label.setFontScale(2);
		// 380 is half the group width; the extra 50 moves the scaled title left of that center.
		label.setPosition(380 - label.getWidth() / 2 - 50, 250);
		group.addActor(label);
		TextButton back = new TextButton("返回", "red");
		back.setPosition(group.getWidth() - back.getWidth() - 50, 20);
		group.addActor(back);
		if (back != null)
			back.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// hide runs before the listener, so the listener is called with the dialog
					// already hiding.
					hide();
					super.clicked(event, x, y);
					if (leftClickListener != null) {
						leftClickListener.clicked(event, x, y);
					}
				}
			});
		addActor(group);
		// Background music is checked first, so if both tracks are playing only it is stopped.
		if(LoadingScreen.backgroudMusic.res.isPlaying()){
			isbk=true;
			LoadingScreen.backgroudMusic.res.stop();
		}
		else if(LoadingScreen.mainscreenMusic.res.isPlaying()){
			isbk=false;
			LoadingScreen.mainscreenMusic.res.stop();
		}
	}

	public void setLeftClickListener(SingleClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

}
