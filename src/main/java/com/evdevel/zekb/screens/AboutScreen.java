/*
 * Shows a single about screen whose stage carries a title bar and one wrapped blue label.
 * onLoadResource only takes the home atlas that LoadingScreen already holds and loads nothing
 * itself.
 */
package com.evdevel.zekb.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.ui.CustomStage;

/**
 * 关于界面
 *
 */
public class AboutScreen extends BaseScreen {
	// 主页资源
	private Res<TextureAtlas> homeRes;
	public AboutScreen(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		CustomStage stage = new CustomStage();
		stage.setTitle("", "250");
		addStage(stage);
		addProcessor(stage);
		Label text = new Label("王者奔腾", Res.skin.res, "blue");
		// The width has to be set before wrap takes effect, so long text breaks at 900 units
		// instead of running off the stage.
		text.setWidth(900);
		text.setWrap(true);
		stage.addActor(text);
		text.setPosition(30, 165);
	}
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
        // The atlas is shared with LoadingScreen, not loaded here, so it must already be loaded
        // when this screen starts.
        homeRes=LoadingScreen.homeRes;
		return false;
	}
}
