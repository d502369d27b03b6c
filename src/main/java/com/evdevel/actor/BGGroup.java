/*
 * Draws a three-layer scrolling race background and runs the race start and finish for the cars
 * placed on it. A ParallaxCamera scrolls each layer at its own rate, and tiles are moved ahead of
 * the camera so each layer repeats without end. setCarList places the cars between a start image
 * and a finish image, whose distance depends on the track level. It also starts them after a
 * delay. act follows the player car's speed and turns on scrolling once that car reaches x 0.
 * setOver is handled once, and the outcome is reported to GameScreen.
 */
package com.evdevel.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.Res;
import com.evdevel.zekb.Cars.AutoCar;
import com.evdevel.zekb.Cars.Car;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.screens.GameScreen;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景
 */
public class BGGroup extends Group {

	/**
	 * Near tiles in left-to-right order; draw moves the first tile after the last and rotates the
	 * list.
	 */
	private List<Image> jins = new ArrayList<Image>();
	private Image yuan1, yuan2, jin1, jin2, jin3, jin4, zhong1, zhong2;
	private ParallaxCamera camera;
	private float speed = 173f;
	private KZGroup kzGroup;
	private GameScreen gameScreen;
	// 背景大小
	private float bgWidth, bgHeight;
	/**
	 * Lane y values indexed by car position in setCarList, which expects at most four cars.
	 */
	int[] position = new int[] { 332, 251, 170, 89 };
	TextureAtlas.AtlasRegion[] array = new TextureAtlas.AtlasRegion[2];

	private int lastNumber_jin = 0;
	private int lastNumber_yuan = 0;
	private int lastNumber_zhong = 0;
	// 开始的图片
	private Image startImage;
	private Image ZhongImage;
	int saiDaoLev;

	/**
	 * saiDaoLev must be 1 to 8, since it selects saiDaoLen[saiDaoLev - 1]; res supplies layer
	 * tiles and res2 the start and finish images.
	 */
	public BGGroup(Res<TextureAtlas> res, int saiDaoLev, Res<TextureAtlas> res2, GameScreen gameScreen) {
		this.gameScreen = gameScreen;
		this.bgWidth = 960;
		this.bgHeight = 540;
		this.coreRes = res2;
		this.saiDaoLev = saiDaoLev;
		setSize(bgWidth, bgHeight);
		// 卡片组
		CardsGroup = new Group();
		CardsGroup.setSize(bgWidth, bgHeight);
		// 设置摄像头
		camera = new ParallaxCamera(bgWidth, bgHeight);
		jin1 = new Image(res.res.findRegion("j1"));
		jin2 = new Image(res.res.findRegion("j2"));
		jin3 = new Image(res.res.findRegion("j1"));
		jin4 = new Image(res.res.findRegion("j2"));
		jins.add(jin1);
		jins.add(jin2);
		jins.add(jin3);
		jins.add(jin4);

		yuan1 = new Image(res.res.findRegion("y1"));
		yuan2 = new Image(res.res.findRegion("y2"));

		zhong1 = new Image(res.res.findRegion("z1"));
		zhong2 = new Image(res.res.findRegion("z2"));

		// First tiles start at minus half the 960x540 size; the rest are chained edge to edge to
		// the right.
		jin1.setPosition(-480, -270);
		yuan1.setPosition(-480, -270);
		zhong1.setPosition(-480, -270);

		jin2.setPosition(jin1.getX() + jin1.getWidth(), -270);
		jin3.setPosition(jin2.getX() + jin2.getWidth(), -270);
		jin4.setPosition(jin3.getX() + jin3.getWidth(), -270);
		yuan2.setPosition(yuan1.getX() + yuan1.getWidth(), -270);
		zhong2.setPosition(zhong1.getX() + zhong1.getWidth(), -270);
		// 开始图片
		startImage = new Image(coreRes.res.findRegion("s1"));
		startImage.setPosition(-280, -200);
		addActor(startImage);
		// 结束图片
		ZhongImage = new Image(coreRes.res.findRegion("e2"));
		// The finish sits the level's track length right of the start, e.g. level 1 gives -280 +
		// 5000 = 4720.
		ZhongImage.setPosition(startImage.getX() + saiDaoLen[saiDaoLev - 1], startImage.getY());
		addActor(ZhongImage);

		addListener(new SingleClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}

		});
		addActor(CardsGroup);
	}

	@Override
	public void act(float delta) {
		// Pause stops only child actions; speed tracking and the scroll switch below still update.
		if (!Singleton.getIntance().isPause)
			super.act(delta);
		if (playerCar != null) {
			speed = playerCar.curSpeed;
		}
		// Once set, cameroMove is never cleared here, so scrolling continues for the rest of the
		// race.
		if (playerCar != null && playerCar.getX() >= 0)
			cameroMove = true;
	}

	public void cameraMoving(float qiandu) {

		// A value set here is overwritten on the next act while playerCar is set.
		speed = qiandu; // 每秒

	}

	boolean cameroMove;
	int[] saiDaoLen = { 5000, 7000, 9000, 11000, 13000, 15000, 17000, 20000 };
	private boolean isOver, isWin;
	private List<Car> carList;
	private Car playerCar;
	Res<TextureAtlas> coreRes;
	private Group CardsGroup;

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Each layer gets its own parallax matrix: far moves at 1/16 of the camera, middle at 1/4,
		// near at full rate.
		batch.setProjectionMatrix(camera.calculateParallaxMatrix(1 / 16f, 0)); // 远景
		yuan1.draw(batch, parentAlpha);
		yuan2.draw(batch, parentAlpha);

		batch.setProjectionMatrix(camera.calculateParallaxMatrix(1 / 4f, 0)); // 中景
		zhong1.draw(batch, parentAlpha);
		zhong2.draw(batch, parentAlpha);

		batch.setProjectionMatrix(camera.calculateParallaxMatrix(1f, 0)); // 近景
		jin1.draw(batch, parentAlpha);
		jin2.draw(batch, parentAlpha);
		jin3.draw(batch, parentAlpha);
		jin4.draw(batch, parentAlpha);

		// Tile indices per layer, e.g. camera x 4000 gives jinNum 4, zhongNum 1 (4000/3840) and
		// yuanNum 0 (4000/15360).
		int jinNum = (int) (camera.position.x / 960);
		int yuanNum = (int) (camera.position.x / 960 / 16);
		int zhongNum = (int) (camera.position.x / 960 / 4);

		// Only one near tile moves per frame, and lastNumber_jin then jumps to jinNum.
		if (jinNum > lastNumber_jin) {
			if (camera.position.x >= (lastNumber_jin + 1) * 960) {
				lastNumber_jin = jinNum;
				Image img = jins.get(0);
				Image imgLast = jins.get(jins.size() - 1);
				img.setX(imgLast.getX() + imgLast.getWidth());
				jins.add(jins.remove(0));
			}
		}
		// The two far tiles leapfrog: on an even index yuan2 moves after yuan1, on an odd one
		// yuan1 after yuan2. The 15360 threshold is 960 scaled by the 1/16 rate.
		if (yuanNum > lastNumber_yuan) {
			if (yuanNum % 2 == 0) {
				if (camera.position.x >= (lastNumber_yuan + 1) * 960 * 4 * 4) {
					yuan2.setX(yuan1.getX() + yuan1.getWidth());
					lastNumber_yuan = yuanNum;
				}
			} else {
				if (camera.position.x >= (lastNumber_yuan + 1) * 960 * 4 * 4) {
					yuan1.setX(yuan2.getX() + yuan2.getWidth());
					lastNumber_yuan = yuanNum;
				}
			}
		}
		
		// Same leapfrog for the middle layer, with a threshold of 960 × 4 = 3840 to match its 1/4
		// rate.
		if (zhongNum > lastNumber_zhong) {
			if (zhongNum % 2 == 0) {
				if (camera.position.x >= (lastNumber_zhong + 1) * 960 * 4) {
					zhong2.setX(zhong1.getX() + zhong1.getWidth());
					lastNumber_zhong = zhongNum;
				}
			} else {
				if (camera.position.x >= (lastNumber_zhong + 1) * 960 * 4 ) {
					zhong1.setX(zhong2.getX() + zhong2.getWidth());
					lastNumber_zhong = zhongNum;
				}
			}
		}
		

		camera.update();
		// Children use the camera as updated before this frame's translate, so the scroll shows on
		// the next frame.
		batch.setProjectionMatrix(camera.combined);
		if (cameroMove) {
			// The step is speed/60 per draw, which equals speed per second only at 60 draws per
			// second; KZGroup is moved by the same amount.
			if (kzGroup != null)
				kzGroup.setX(kzGroup.getX() + speed / 60);
			camera.translate(speed / 60, 0f);
		}

		super.draw(batch, parentAlpha);
		// Restores the stage projection so later actors are drawn without this group's camera.
		batch.setProjectionMatrix(getStage().getCamera().combined);
	}

	public List<Car> getCarList() {
		return carList;
	}

	public KZGroup getKzGroup() {
		return kzGroup;
	}

	public boolean isOver() {
		return isOver;
	}

	public boolean isWin() {
		return isWin;
	}

	public void setCarList(List<Car> carList) {
		this.carList = carList;
		for (int i = 0; i < carList.size(); i++) {
			final Car car = carList.get(i);
			car.setZhongDian(ZhongImage.getX());
			// Cars start just left of the start image, at y position[i] - 250; index 0, for
			// example, gets y 82.
			car.setPosition(startImage.getX() - car.getWidth() / 1.8f, position[i] - 270 + 20);
			CardsGroup.addActor(car);
			car.setBGGroup(this);
			if (!(car instanceof AutoCar)) {
				// If several cars are not AutoCar, the last one becomes playerCar.
				playerCar = car;
			}
			// Every car and the start sound are scheduled on this group's actions with the same
			// 3-second delay.
			addAction(Actions.delay(3, Actions.run(new Runnable() {
				@Override
				public void run() {
					car.startPao();
				}
			})));
		}

		addAction(Actions.delay(3, Actions.run(new Runnable() {

			@Override
			public void run() {
				LoadingScreen.soundPool.play(Constant.sound_start);
			}
		})));
	}

	public void setKzGroup(KZGroup kzGroup) {
		this.kzGroup = kzGroup;
	}

	public void setOver(boolean isOver, Car car, long endTime) {
		// Only the first call with isOver true has effect: every car is stopped with endTime, and
		// the win is decided by whether the given car is playerCar.
		if (!this.isOver && isOver) {
			this.isOver = isOver;
			for (Car car1 : carList) {
				car1.setEnd(true, endTime);
			}
			if (car.equals(playerCar)) {
				setWin(true);
			} 
			else {
				setWin(false);
			}
		}
	}

	public void setWin(boolean isWin) {
		this.isWin = isWin;
		// The result is forwarded so GameScreen receives the same value.
		gameScreen.setWin(isWin);
	}

}
