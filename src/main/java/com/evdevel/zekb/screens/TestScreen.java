/*
 * Loads the menu, small-car and map atlases into static fields. It then lays out two side-by-side
 * backgrounds, five car images and a label group, which Tools.oneByOneShowActor reveals in turn.
 * When movingCar is set, render drives it to the right at a speed re-rolled every three seconds.
 */
package com.evdevel.zekb.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.Cars.Car;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.util.Singleton;
import com.evdevel.zekb.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestScreen extends BaseScreen {
	public static Res<TextureAtlas> menuRes, roleRes, mapRes;
	private  Image background, backgroundTwo;
	private  Stage stage;

	public TestScreen(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		stage = new Stage(Config.WIDTH, Config.HEIGHT, true);
		addStage(stage);
		addProcessor(stage);
		background = new Image(menuRes.res.findRegion("menubk"));
		stage.addActor(background);
		backgroundTwo = new Image(menuRes.res.findRegion("menubk"));
		// The second copy starts at the first one's right edge.
		backgroundTwo.setPosition(background.getX() + background.getWidth(), 0);
		stage.addActor(backgroundTwo);
		List<Actor> actors = new ArrayList<Actor>();
		for(int i = 0 ; i < 5 ; i++){
			Image image = new Image(roleRes.res.findRegion("car5"));
			// Cars sit side by side at y = 200, starting from x = 200.
			image.setPosition(i *image.getWidth()+200,200);
			stage.addActor(image);
			actors.add(image);
		}
		LabelGroup labelGroup = new LabelGroup("lalalal");
		labelGroup.setPosition(300, 60);
		stage.addActor(labelGroup);
		actors.add(labelGroup);
		Tools.oneByOneShowActor(0.12f, actors, 6, 1, 0.3f);
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		menuRes = resManager.loadRes("data/menuatlas.atlas", TextureAtlas.class);
		roleRes = resManager.loadRes("data/smallcars.atlas", TextureAtlas.class);
		mapRes = resManager.loadRes("map/map1/map1.atlas", TextureAtlas.class);

		// Each shared table is built only while it is still null; initLimit runs on every load.
		if (Singleton.getIntance().props == null)
			Singleton.getIntance().initEquips();
		if (Singleton.getIntance().cars == null)
			Singleton.getIntance().initCars();
		if (Singleton.getIntance().roundJYs == null)
			Singleton.getIntance().initRoundJY();
		Singleton.getIntance().initLimit();
		return false;
	}

	private  Car movingCar;
	private  float speed = 0;
	long lastTime;
	Random random = new Random();

	@Override
	public void render(float delta) {
		super.render(delta);
		long t = System.currentTimeMillis();
		if (movingCar != null) {
			// A new speed in 200..1199 is drawn once more than 3000 ms have passed since lastTime.
			// Because lastTime starts at 0, the first frame always re-rolls.
			if (t - lastTime > 3000) {
				movingCar.curSpeed = random.nextInt(1000) + 200;
				lastTime = t;
			}
			// Advances by curSpeed * delta each frame while x is at most 480, then only copies
			// curSpeed into speed.
			if (movingCar.getX() <= 480) {
				movingCar.setX(movingCar.getX() + movingCar.curSpeed * delta);
			} else {
				speed = movingCar.curSpeed;
			}
		}
	}

}
