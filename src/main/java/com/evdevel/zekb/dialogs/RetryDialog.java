/*
 * Shows a centred notice that the account is logged in elsewhere, with one button that replaces
 * the current screen with a new MenuScreen. Unlike the other dialogs it extends the gdx package's
 * BaseDialog and builds its content in the constructor through inin, so LoadingScreen.homeRes must
 * already be loaded when it is created.
 */
package com.evdevel.zekb.dialogs;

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
import com.evdevel.zekb.screens.MenuScreen;

public class RetryDialog extends com.evdevel.game.Dialogs.BaseDialog {
	private Game game;
	private Res<TextureAtlas> homeRes;

	public RetryDialog(Game game) {
		super();
		this.game = game;
		// The content is built right away, since nothing else in this class calls inin.
		inin();
	}

	public void inin() {
		homeRes = LoadingScreen.homeRes;
		Group group = new Group();
		Image image = new Image(homeRes.res.findRegion("153"));
		group.addActor(image);
		group.setSize(image.getWidth(), image.getHeight());

		Label label = new Label("您的账户已在其他地方登录", Res.skin.res,"darkblue");
		label.setPosition(110, 120);
		group.addActor(label);

		TextButton okButton = new TextButton(homeRes.res.findRegion("156"),"ytx");
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MenuScreen screen = new MenuScreen(game);
				game.setScreen(screen);
			}
		});
		okButton.setPosition(160, 40);
		group.addActor(okButton);

		// Centres the group on (480, 270), the middle of a 960x540 stage; a 400x300 group would
		// land at (280, 120).
		group.setPosition(480 - group.getWidth() / 2, 270 - group.getHeight() / 2);
		addActor(group);
	}

}
