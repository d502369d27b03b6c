/*
 * Runs one race: it loads the track atlas and fight music, builds the opponent cars and the
 * player's car, and shows the track and the control panel on one stage. One constructor takes a
 * list of opponent entries and the other takes one friend's entry. onCreate uses maRes and
 * coreRes, which are set in onLoadResource, so it needs that load to run first. All cars share
 * carsList, and setWin later passes that same list to ResultScreen after a banner animation.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.actor.BGGroup;
import com.evdevel.actor.KZGroup;
import com.evdevel.actor.itemEffect.GameWin;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.Cars.AutoCar;
import com.evdevel.zekb.Cars.Car;
import com.evdevel.zekb.data.AICarData;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.data.PlayerCarData;
import com.evdevel.zekb.util.Singleton;
import com.evdevel.zekb.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏场景：赛车、赛道、控制面板
 */
public class GameScreen extends BaseScreen {

	public Res<TextureAtlas> mapRes;
	private Stage stage;
	private Res<TextureAtlas> coreRes;
	/**
	 * Opponents are added first and the player's car last; this one list is given to every car,
	 * the BGGroup, the KZGroup and the ResultScreen.
	 */
	private List<Car> carsList = new ArrayList<Car>();
	private Car myCar;
	private KZGroup kzgroup;
	/**
	 * Passed to BGGroup; it stays 1 unless the first user entry has "turns", and it is fixed at 3
	 * in a friend race.
	 */
	private int saiDaoLev = 1;
	private boolean isWin;
	private JSONArray users;
	private Res<TextureAtlas> maRes;
	private PlayerCarData myCarData;
	private int type; // 比赛类型
	private int mapid;
	private boolean isHuanQiuSai;
	private boolean isJy;// 是否是接力赛
	private List<ReadyScreen.PropItem> propItems;
	private int city;
	private int mybesttime;

	public GameScreen(Game game) {
		super(game);
	}

	/**
	 * type : 1-接力赛 type : 0-常规竞速赛
	 * 
	 * @param game
	 * @param type
	 * @param city
	 */
	public GameScreen(PlayerCarData myCarData, Game game, JSONArray users,
			List<ReadyScreen.PropItem> propItems, int city, int mybesttime,
			int type) {
		super(game);
		this.users = users;
		this.myCarData = myCarData;
		this.type = type;// 赛制
		// A current race of 0 becomes map 1, so onLoadResource then loads "map/map1/map1.atlas".
		this.mapid = Singleton.getIntance().getUserData().getCurrent_race();
		this.isHuanQiuSai = true;

		if (mapid == 0) {
			mapid = 1;
		}
		
		this.isJy = false;
		// isJy is taken from the raw type argument before the city check below, so city 0 with
		// type 1 gives isJy true but this.type 0.
		if (type == 1) {
			isJy = true;
		}

		this.propItems = propItems;// 道具
		this.city = city;
		this.mybesttime = mybesttime;

		if (city == 0) {// 竞速赛赛制0
			this.type = 0;
		} else {
			this.type = type;
		}

		font = Res.skin.res.getFont("default-font");
		// An empty array or a missing "turns" key keeps saiDaoLev at 1; the exception is only
		// printed.
		if (users.size() > 0) {
			try {
				saiDaoLev = users.getJSONObject(0).getInt("turns");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private JSONObject fri;
	private JSONObject friObj;

	public GameScreen(PlayerCarData myCarData, Game game, JSONObject fri,
			List<ReadyScreen.PropItem> propItems, int city, int mybesttime,
			int type) {
		super(game);
		font = Res.skin.res.getFont("default-font");
		this.isHuanQiuSai = false;
		this.myCarData = myCarData;
		this.fri = fri;
		this.saiDaoLev = 3;
		this.mapid = Singleton.getIntance().getUserData().getCurrent_race();
		if (mapid == 0) {
			mapid = 1;
		}

		this.propItems = propItems;
		this.city = city;
		this.mybesttime = mybesttime;

		this.type = type;

		// The friend's summary gets type -1; a JSON failure leaves friObj partly filled.
		friObj = new JSONObject();

		try {
			friObj.put("user_id", fri.getInt("user_id"));
			friObj.put("name", fri.getString("user_nickname"));
			friObj.put("type", -1);
			friObj.put("car_id", fri.getJSONObject("car").getString("car_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// =========================初始化加载界面调用====================================
	@Override
	protected void initLoadingStage(ResManager resManager) {
		// The loading atlas is read directly rather than through resManager.
		Stage stage = new Stage(Config.WIDTH, Config.HEIGHT, false);
		addStage(stage);
		addProcessor(stage);
		TextureAtlas resource = new TextureAtlas("build/loadingatlas.atlas");
		stage.addActor(new Image(resource.findRegion("loadingBK")));

	}

	public boolean isWin() {
		return isWin;
	}

	BitmapFont font;

	@Override
	protected void onCreate() {
		Singleton.getIntance().setPause(false);
		// Clearing flag stops render from drawing the "Loading..." text.
		flag = false;

		if (this.fri != null) {// 玩家好友数据
			// The friend's car is built from PlayerCarData, not from AI data.
			PlayerCarData data = new PlayerCarData();
			try {
				data.setCarObj(fri.getJSONObject("car"));
			} catch (JSONException e) {

				e.printStackTrace();
			}
			AutoCar car = new AutoCar(data, this.maRes.res, this.coreRes);
			try {
				car.setMashiName(fri.getString("user_nickname"));
			} catch (JSONException e) {

				e.printStackTrace();
			}
			carsList.add(car);
		}

		if (users != null) {
			for (int i = 0; i < users.size(); i++) {

				try {
					JSONObject jsonObject = users.getJSONObject(i);
					// The "type" of the car definition found by "carid" is written into the entry
					// before it becomes the AI car's data.
					JSONObject object = Singleton.getIntance().cars.carMap
							.get(jsonObject.getInt("carid"));
					AICarData data = new AICarData(isJy);// 创建机器人、怪物AI
					jsonObject.put("type", object.getInt("type"));
					data.setCarObj(jsonObject);
					AutoCar car = new AutoCar(data, this.maRes.res,this.coreRes);
					// The first entry keeps its own name; entry i takes Tools.names[i-1], so entry
					// 1 gets names[0].
					if (i == 0) {
						car.setMashiName(jsonObject.getString("name"));
					} else {
						car.setMashiName(Tools.names[i- 1]);// 设置机器人名字
					}
					
					carsList.add(car);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		myCar = new Car(myCarData, maRes.res, coreRes);// 创建主车
		myCar.setMashiName(Singleton.getIntance().getUserData()
				.getUser_nickname());
		carsList.add(myCar);
		// Each car gets the whole list, itself included.
		for(Car car : carsList){
			car.setCars(carsList);
		}
		// Stops the background track and loops the fight music at Game.volume.
		if (LoadingScreen.backgroudMusic.res.isPlaying()) {
			LoadingScreen.backgroudMusic.res.stop();
		}
		LoadingScreen.fightMusic.res.setLooping(true);
		LoadingScreen.fightMusic.res.play();
		LoadingScreen.fightMusic.res.setVolume(Game.volume);

		stage = new Stage(Config.WIDTH, Config.HEIGHT, true);
		addStage(stage);
		addProcessor(stage);

		BGGroup group = new BGGroup(mapRes, saiDaoLev, coreRes,this);
		stage.addActor(group);
		group.setCarList(carsList);
		kzgroup = new KZGroup(coreRes, myCar, carsList.size(), carsList,
				propItems, game,this.stage, propRes);
		// Places the panel at the centre of the 960×540 design size; setWin subtracts these same
		// offsets.
		kzgroup.setPosition(960 / 2.0f, 540 / 2.0f);
		stage.addActor(kzgroup);
	}

	private Res<TextureAtlas> propRes;
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// propRes, coreRes and maRes are shared from LoadingScreen; only the map atlas and the
		// fight music are loaded here.
		propRes = LoadingScreen.propRes;
		coreRes = LoadingScreen.coreRes;
		mapRes = resManager.loadRes("map/map" + mapid + "/map" + mapid + ".atlas",
				TextureAtlas.class);

		// Replaces the shared fightMusic handle that onCreate plays.
		LoadingScreen.fightMusic = resManager.loadRes("music/stage1.ogg",
				Music.class);
		maRes = LoadingScreen.maRes;

		// 防止增强配件不存在
		if (Singleton.getIntance().props == null) {
			Singleton.getIntance().initEquips();
		}
		if (Singleton.getIntance().cars == null) {
			Singleton.getIntance().initCars();// 赛车
		}
		if (Singleton.getIntance().roundJYs == null) {
			Singleton.getIntance().initRoundJY();// 接力赛路线数据
		}
		Singleton.getIntance().initLimit();
		return false;
	}

	/**
	 * Starts true, so "Loading..." is drawn until onCreate clears it.
	 */
	boolean flag = true;
	SpriteBatch batch;

	@Override
	public void render(float delta) {
		super.render(delta);
		// The batch is created on the first render and drawn after super.render, so the text lies
		// over the stages.
		if (batch == null) {
			batch = new SpriteBatch();
		}
		batch.begin();
		if (flag) {
			font.draw(batch, "Loading...", 600, 100);
		}

		batch.end();
	}

	public void setWin(boolean isWin) {
		this.isWin = isWin;
		// Turns off input on the control panel once the result is decided.
		kzgroup.setTouchable(Touchable.disabled);
		if (isWin) {
			System.out.println("\u8d0f\u4e86");
			GameWin win = new GameWin(coreRes);
			// The banner starts horizontally centred at the panel's top edge; the -480 and -270
			// terms cancel the panel position set in onCreate.
			win.setPosition((kzgroup.getWidth() - win.getWidth()) / 2.0f
					- 960 / 2.0f, kzgroup.getHeight() - 540 / 2.0f);
			kzgroup.addActor(win);
			// It bounces to the vertical centre over 1.2 seconds and waits 4 seconds, then
			// ResultScreen opens with the win flag true.
			win.addAction(Actions.sequence(
					Actions.moveTo(
							(kzgroup.getWidth() / 2.0f - win.getWidth() / 2.0f)
									- 960 / 2.0f,
							(kzgroup.getHeight() - win.getHeight()) / 2.0f
									- 540 / 2.0f, 1.2f, Interpolation.bounceOut), Actions.delay(4),
					Actions.run(new Runnable() {

						@Override
						public void run() {
							ResultScreen screen = new ResultScreen(game,
									carsList, city, type, true);
							game.setScreen(screen);
						}
					})));

		} else {
			System.out.println("輸了");
			// The loss image follows the same path and timing, and then ResultScreen opens with
			// false.
			Image image = new Image(coreRes.res.findRegion("shibai"));
			image.setPosition((kzgroup.getWidth() - image.getWidth()) / 2.0f
					- 960 / 2.0f, kzgroup.getHeight() - 540 / 2.0f);
			kzgroup.addActor(image);
			image.addAction(Actions.sequence(
					Actions.moveTo((kzgroup.getWidth() / 2.0f - image.getWidth() / 2.0f)
							- 960 / 2.0f, (kzgroup.getHeight() - image.getHeight()) / 2.0f
							- 540 / 2.0f, 1.2f, Interpolation.bounceOut), Actions.delay(4),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							ResultScreen screen = new ResultScreen(game,
									carsList, city, type, false);
							game.setScreen(screen);
						}
					})));
		}
	}
}
