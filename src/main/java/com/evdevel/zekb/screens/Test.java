/*
 * Shows a single TileActor on a Config-sized stage, which is added for drawing but not registered
 * as an input processor.
 */
package com.evdevel.zekb.screens;

import com.evdevel.gdxui.Stage;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.map.TileActor;

public class Test extends BaseScreen {

	public Test(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		Stage stage = new Stage(Config.WIDTH, Config.HEIGHT, false);
		addStage(stage);
		stage.addActor(new TileActor());
	}

}
