/*
 * Builds and runs a scene2d screen for browsing the player's cars, leveling up four upgradeable
 * parts, spending points on four stats, and dragging accessory items between six car slots and
 * twelve bag slots. onCreate builds the stage and starts a background thread that loads the car
 * list through game.post, then fills the screen on the render thread with setValues and changeCar.
 * setValues copies the selected car's JSON entry and catalog stats into shared fields, and
 * changeCar, the Accessory click handler, the Monitor plus buttons and the level-up button all
 * read those fields. Results of Modify requests come back through upSuccess/upFail and
 * adjustSuccess/adjustFail, which write accepted values into curCar so that paging away and back
 * keeps them. ExDivs holds slot widgets in build order, so apparatus must add the car slots before
 * the bag slots for index i to mean slot i.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.Division;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.ExternalDiv;
import com.evdevel.zekb.data.UplevelData;
import com.evdevel.zekb.modify.ExItem;
import com.evdevel.zekb.modify.Modify;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.ui.TitleBar;
import com.evdevel.zekb.ui.TitleBarItem;
import com.evdevel.zekb.util.Capities;
import com.evdevel.zekb.util.Singleton;

import java.util.ArrayList;
import java.util.List;

public class ModifyScreen extends BaseScreen implements TitleBar.TitleBarListener,
		Modify.UpInterface, Modify.AdjustInterface, Modify.ExternalInterface {
	/**
	 * Loaded in onLoadResource; each Accessory looks up its part image in this atlas.
	 */
	public static Res<TextureAtlas> accRes;
	private static ModifyScreen instance;
	/**
	 * Set on the render thread by init from the getCars reply; it stays null until then, which the
	 * arrow buttons check before paging.
	 */
	JSONArray cars = null;
	/**
	 * Index of the shown car in cars; the arrow buttons wrap it around at both ends.
	 */
	private int point = 0;
	public int carNum = 0;
	// --------------汽车一些属性---------------
	public int carID = 5001;
	public int capacity = 0;
	public String carName = "";
	private int level = 1;
	private int carStyle = 1;
	private int speed = 0;
	private int acceleration = 0;
	private int control = 0;
	private int brake = 0;
	// 四个升级的等级和加成
	public int sl, al, cl, bl;
	/**
	 * Confirmed stat bonuses of the shown car, read from speed_add, acc_add, control_add and
	 * brake_add.
	 */
	public int sAdd, aAdd, cAdd, bAdd;
	// 调节变量
	private int tempSpeed = 0;
	private int tempAcc = 0;
	private int tempControl = 0;
	private int tempBrake = 0;
	// 配件的加成
	public int externalAdd;
	/**
	 * Indexes 0 to 5 are car slots and 6 to 17 bag slots, matching each slot's name; getWeizhi
	 * returns an index into this list and touchUp sends it as the position.
	 */
	private List<ExternalDiv> ExDivs = new ArrayList<ExternalDiv>();// 6个装配格子和12个背包格子
	/**
	 * Floating copy of the dragged item; it is added to the stage last in onCreate so it draws
	 * above the slots.
	 */
	private ExternalDiv dragDiv = new ExternalDiv();
	public List<ExItem> bagExItems;
	public List<ExItem> carExItems;

	// 资源
	private Res<TextureAtlas> homeRes;
	private Res<TextureAtlas> carRes;
	private Res<TextureAtlas> propRes;
	TitleBar titleBar;
	private Label lCarName;
	Monitor monitorSpeed, monitorAcc, monitorControl, monitorBrake;
	Image imgLevel;
	Image imgNow;
	Image imgSpeedUp, imgAccUp, imgControlUp, imgBrakeUp;
	public Image imgCar, imgIndex;
	Label lRemain, lCream;
	Label accelerationLabel;
	Label speedLabel;
	Label controlLabel;
	Label brakeLabel;
	Label accAddLabel;
	Label brakeAddLabel;
	Label speedAddLabel;
	Label controlAddLabel;
	Label appLabel1, appLabel2;
	public Label aLabel, bLabel, cLabel, sLabel;
	Label labelpage = new Label("", Res.skin.res, "pink");

	/**
	 * The highlighted part tile; clicking another tile clears this one's highlight first.
	 */
	public Accessory accessory;// 选中的附件的Accessory对象
	public Label lRatio;
	Group rightGroup = new Group();

	// 当前car
	private JSONObject curCar;
	/**
	 * remaining is the shown car's unspent points; cream is a working count that each plus click
	 * lowers; realCream is the confirmed count, copied back into cream by setValues and updated
	 * from cream by adjustSuccess.
	 */
	public int remaining = 0,cream,realCream;
	/**
	 * Selects which part's level, ratio and cost changeCar shows, and which level upSuccess
	 * raises.
	 */
	public int which = 1; // 当前选中的配件(1-4)
	Capities progressBar;
	/**
	 * Coin cost and number of owned cards for the selected part's next level, checked by the
	 * level-up button.
	 */
	public int requestCoin = 0, requestCards = 0;
	/**
	 * Each limit is the base stat plus UplevelData.getAdd(level, partLevel) and caps the plus
	 * buttons; level1 to level4 are owned upgrade cards per tier from the getCars reply.
	 */
	public int speedLimit, accLimit, controlLimit, brakeLimit,level1,level2,level3,level4;
	public int whichLevel;
	Label lcoin, lcards;
	Image iGold, iCash;
	Label lACoin;
	JSONObject jCard;

	/**
	 * Current level of the selected part; it picks the card tier and is checked against the car's
	 * level ceiling.
	 */
	int whichlevel = 0;
	/**
	 * 0 while the level-up panel is shown, 1 while the adjust panel is shown.
	 */
	private int option = 0;
	/**
	 * Points granted by the last level-up request, added to remaining in upSuccess.
	 */
	int potential = 0;
	boolean isGoto;
	CustomStage stage;
	
	/**
	 * Static flag set true after a confirm that assigned points or after a level-up during mission
	 * 5.
	 */
	public static boolean did = false;

	public ModifyScreen(Game game) {
		super(game);
		progressBar = new Capities(Res.skin.res, "uplevel");
	}

	/**
	 * Builds the stage here so setAI can be given the home screen; onCreate only makes a stage
	 * when none exists, so the one-argument constructor gets one there without it.
	 */
	public ModifyScreen(Game game, HomeScreen screen, boolean isGoto) {
		super(game);
		progressBar = new Capities(Res.skin.res, "uplevel");
		this.isGoto = isGoto;
		stage = new CustomStage();
		stage.setIsgoto(isGoto);
		stage.setTitle("", "46");
		addStage(stage);
		stage.setAI(screen);
		CustomStage.whichScreen = 2;
	}

	public static ModifyScreen getInstance() {
		return instance;
	}

	/**
	 * Counts bag items per id, and for each id with at least five items asks composelevel for
	 * levels holding five or more copies, joining them as "id:level," pairs; seven items of id 3
	 * at level 2 give "3:2,". The string is posted as "compose" off the render thread; reply code
	 * 0 rebuilds the slot panel and reloads items, code 1 shows a toast, and a null reply does
	 * nothing.
	 */
	private void compose() {
		int[] cardNums = new int[10];
		String resultString = "";
		for (int i = 0; i < bagExItems.size(); i++) {
			int num = bagExItems.get(i).getId();
			// Item id n is counted in slot n-1 of the ten-slot array.
			cardNums[num - 1]++;
		}
		for (int i = 0; i < cardNums.length; i++) {
			if (cardNums[i] >= 5) {
				String listString = composelevel(i);
				String s[] = listString.split(",");
				List<Integer> clist = new ArrayList<Integer>();
				for (int j = 0; j < s.length; j++) {
					// 没有可合成的等级时split得到空串
					if (s[j].length() == 0) {
						continue;
					}
					clist.add((Integer.parseInt(s[j])));
					resultString += (i + 1) + ":"
							+ (Integer.parseInt(s[j])) + ",";
				}
			}
		}
		System.err.println("resultString:" + resultString);
		final String resultStringfinal = resultString;
		// game.post blocks, so the request runs on its own thread and the reply is handed back
		// through Gdx.app.postRunnable, since actors must only be changed on the render thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("compose", resultStringfinal);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					final JSONObject result = (JSONObject) game.post(
							"compose", json);
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (result != null) {
								// Starts at 1 so a reply with no readable code takes the failure
								// toast.
								int code = 1;
								try {
									code = result.getInt("code");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								switch (code) {
								case 0:
									// Clears the panel and ExDivs so apparatus can register 18
									// fresh slots in order before the item lists are fetched
									// again.
									rightGroup.clear();
									for (int i = 0; i < ExDivs.size(); i++) {
										ExDivs.remove(i);
									}
									ExDivs.clear();
									rightGroup.addActor(apparatus());
									Modify.getBagExternal(ModifyScreen.this);
									Modify.getCarExternal(carID,
											ModifyScreen.this);
									imgIndex.setVisible(false);
									break;
								case 1:
									ToastHelper.make().show("不能进行一键合成");
									break;
								}
							}
						}
					});

				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * num is the zero-based item id; items are counted per level in slot level-1, and every level
	 * with five or more copies is listed with a trailing comma, e.g. levels 1 and 3 give "1,3,".
	 * With none it returns an empty string, which compose skips after split.
	 */
	private String composelevel(int num) {
		int[] levelarray = new int[10];
		for (int i = 0; i < bagExItems.size(); i++) {
			int id = bagExItems.get(i).getId() - 1;
			int level = bagExItems.get(i).getLevel() - 1;
			if (num == id) {
				levelarray[level]++;
			}
		}
		for (int i = 0; i < 10; i++) {
			System.err.println("^^^^^^" + levelarray[i]);
		}
		String listString = "";
		for (int j = 0; j < levelarray.length; j++) {
			if (levelarray[j] >= 5) {
				listString += (j + 1) + ",";
			}

		}
		System.err.println("listString: " + listString);
		return listString;
	}

	@Override
	public void adjustFail() {
		ToastHelper.make().showWithAction("调整失败!", Color.BLACK);
	}

	/**
	 * Runs when Modify reports the adjust request accepted: temporary points become part of the
	 * adds and are written into curCar, so setValues keeps them when this car is shown again.
	 * potential is stored as remaining, which the plus buttons already lowered, and realCream
	 * takes the spent cream count.
	 */
	@Override
	public void adjustSuccess() {
		try {
			sAdd += tempSpeed;
			curCar.put("speed_add", sAdd);
			aAdd += tempAcc;
			curCar.put("acc_add", aAdd);
			cAdd += tempControl;
			curCar.put("control_add", cAdd);
			bAdd += tempBrake;
			curCar.put("brake_add", bAdd);
			curCar.put("potential", remaining);
			realCream = cream;
			tempAcc = tempSpeed = tempControl = tempBrake = 0;
			imgSpeedUp.setVisible(false);
			imgAccUp.setVisible(false);
			imgControlUp.setVisible(false);
			imgBrakeUp.setVisible(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 装备
	 */
	public Group apparatus() {
		Group apparatusGroup = new Group();
		apparatusGroup.setSize(516, 400);
		Image imgbeibao = new Image(homeRes.res.findRegion("62"));
		imgbeibao.setPosition(430, 260);
		Image jianlian = new Image(homeRes.res.findRegion("62"));
		jianlian.setOrigin(jianlian.getWidth() / 2, jianlian.getHeight() / 2);
		jianlian.setScaleY(-1);
		jianlian.setPosition(430, 50);
		apparatusGroup.addActor(imgbeibao);
		apparatusGroup.addActor(jianlian);
		// 一键合成按钮
		TextButton composeButton = new TextButton(
				homeRes.res.findRegion("86"), "redb");
		composeButton.setPosition(550, 5);
		apparatusGroup.addActor(composeButton);
		composeButton.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent arg0, float arg1, float arg2) {
				compose();

			}
		});
		// 显示汽车上的配件div
		apparatusGroup.addActor(setCarEx());
		// 显示背包里的配件div
		apparatusGroup.addActor(setBagEx());
		return apparatusGroup;
	}
	/**
	 * 添加汽车
	 */
	public Group car() {
		Group carGroup = new Group();
		Image base = new Image(homeRes.res.findRegion("48"));
		base.setPosition(0, 50);
		base.setTouchable(Touchable.disabled);
		carGroup.addActor(base);
		int res = carID - 5000;
		imgCar = new Image(carRes.res.findRegion(res + ""));
		imgCar.setPosition(100, 120);
		imgCar.setScale(0.8f);
		carGroup.addActor(imgCar);
		speedLabel = new Label(" 速度调节 ：" + speed, Res.skin.res);
		speedLabel.setPosition(30, 70);
		speedLabel.setVisible(false);
		carGroup.addActor(speedLabel);

		accelerationLabel = new Label(" 冲刺调节 ：" + acceleration,
				Res.skin.res);
		accelerationLabel.setPosition(260, 70);
		accelerationLabel.setVisible(false);
		carGroup.addActor(accelerationLabel);

		controlLabel = new Label(" 灵活调节：" + control, Res.skin.res);
		controlLabel.setPosition(30, 30);
		controlLabel.setVisible(false);
		carGroup.addActor(controlLabel);

		brakeLabel = new Label(" 耐力调节：" + brake, Res.skin.res);
		brakeLabel.setPosition(260, 30);
		brakeLabel.setVisible(false);
		carGroup.addActor(brakeLabel);
		return carGroup;
	}
	/**
	 * 轮换汽车
	 */
	public void changeCar() {
		setValues(point);
		lCarName.setText(carName);
		int levelres = 6 - level + 244;
		imgLevel.setDrawable(new TextureRegionDrawable(homeRes.res
				.findRegion(levelres + "")));
		int res = carID - 5000;
		imgCar.setDrawable(new TextureRegionDrawable(carRes.res.findRegion(res
				+ "")));
		speedLabel.setText(" 速度调节 ：" + (speed + sAdd + externalAdd));
		accelerationLabel.setText(" 冲刺调节 ：" + (acceleration + aAdd + externalAdd));
		controlLabel.setText(" 灵活 调节：" + (control + cAdd + externalAdd));
		brakeLabel.setText(" 耐力调节 ：" + (brake + bAdd + externalAdd));
		speedLimit = UplevelData.getAdd(level, sl) + speed;
		accLimit = UplevelData.getAdd(level, al) + acceleration;
		controlLimit = UplevelData.getAdd(level, cl) + control;
		brakeLimit = UplevelData.getAdd(level, bl) + brake;
		labelpage.setText((point + 1) + "/" + carNum);
		try {
			switch (which) {
			case 1:
				appLabel1.setText("马蹄铁等级:" + sl);
				appLabel2.setText("速度加成:");
				progressBar.processTo((speed + sAdd + externalAdd) * 100 / speedLimit);
				lRatio.setText((speed + sAdd + externalAdd) + "/" + speedLimit);
				requestCoin = UplevelData.getReqMoney(sl);
				whichlevel = sl;
				break;
			case 2:
				appLabel1.setText("马鞭等级:" + al);
				appLabel2.setText("冲刺加成:");
				progressBar.processTo((acceleration + aAdd + externalAdd) * 100
						/ accLimit);
				lRatio.setText((acceleration + aAdd + externalAdd) + "/"
						+ accLimit);
				requestCoin = UplevelData.getReqMoney(al);
				whichlevel = al;
				break;
			case 3:
				appLabel1.setText("马缰等级:" + cl);
				appLabel2.setText("灵活加成:");
				progressBar.processTo((control + cAdd + externalAdd) * 100
						/ controlLimit);
				lRatio.setText((control + cAdd + externalAdd) + "/"
						+ controlLimit);
				requestCoin = UplevelData.getReqMoney(cl);
				whichlevel = cl;
				break;
			case 4:
				appLabel1.setText("马鞍等级:" + bl);
				appLabel2.setText("耐力加成:");
				progressBar
						.processTo((brake + bAdd + externalAdd) * 100 / brakeLimit);
				lRatio.setText((brake + bAdd + externalAdd) + "/" + brakeLimit);
				requestCoin = UplevelData.getReqMoney(bl);
				whichlevel = bl;
				break;
			}

			// The card count shown is the tier matching the part's current level, e.g. a level 2
			// part uses level2; other levels leave requestCards unchanged.
			switch (whichlevel) {
			case 1:
				requestCards = level1;
				break;
			case 2:
				requestCards = level2;
				break;
			case 3:
				requestCards = level3;
				break;
			case 4:
				requestCards = level4;
				break;

			}
			lcoin.setText(requestCoin + "");
			// Each upgrade needs one card, shown as "owned/1".
			lcards.setText(whichlevel + "级升级卡:" + requestCards + "/" + 1);

			resetData();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 标题栏切换
	 */
	@Override
	public void changeTitleBarItem(Actor listener) {// 标题栏切换
		switch (Integer.parseInt(listener.getName())) {
		case 0:
			rightGroup.clear();
			option = 0;
			rightGroup.addActor(upLevel());
			changeCar();
			break;
		case 1:
			option = 1;
			rightGroup.clear();
			rightGroup.addActor(dynamic());
			changeCar();// 显示信息
			lRemain.setText("剩余可分配点数:" + remaining);
			lCream.setText("剩余培育精华:" + realCream);
			break;
		}
	}

	/**
	 * 调节
	 */
	public Group dynamic() {
		Group dynamicGroup = new Group();
		Image imgtunJie = new Image(new NinePatch(
				homeRes.res.findRegion("62"), 40, 40, 40, 40));
		imgtunJie.setSize(420, 260);
		imgtunJie.setPosition(520, 160);
		dynamicGroup.addActor(imgtunJie);
		Image imgNow = new Image(new NinePatch(homeRes.res.findRegion("62"),
				40, 40, 40, 40));
		imgNow.setSize(420, 100);
		imgNow.setPosition(520, 60);
		dynamicGroup.addActor(imgNow);

		String sSpeed = speed + sAdd + "";
		imgSpeedUp = new Image(homeRes.res.findRegion("67"));
		imgSpeedUp.setPosition(525, 370);
		monitorSpeed = new Monitor("速度调节", sSpeed, 1);
		monitorSpeed.setPosition(550, 360);
		dynamicGroup.addActor(monitorSpeed);

		imgAccUp = new Image(homeRes.res.findRegion("67"));
		imgAccUp.setPosition(525, 310);
		String sAcceleration = acceleration + aAdd + "";
		monitorAcc = new Monitor("冲刺调节", sAcceleration, 2);
		monitorAcc.setPosition(550, 300);
		dynamicGroup.addActor(monitorAcc);

		imgControlUp = new Image(homeRes.res.findRegion("67"));
		imgControlUp.setPosition(525, 250);
		String sControl = control + cAdd + "";
		monitorControl = new Monitor("灵活调节", sControl, 3);
		monitorControl.setPosition(550, 240);
		dynamicGroup.addActor(monitorControl);

		imgBrakeUp = new Image(homeRes.res.findRegion("67"));
		imgBrakeUp.setPosition(525, 190);
		String sBrake = brake + bAdd + "";
		monitorBrake = new Monitor("耐力调节", sBrake, 4);
		monitorBrake.setPosition(550, 180);
		dynamicGroup.addActor(monitorBrake);

		Image shengyu = new Image(homeRes.res.findRegion("77"));
		shengyu.setPosition(610, 100);
		dynamicGroup.addActor(shengyu);

		lRemain = new Label("剩余可分配点数:" + remaining, Res.skin.res, "brown");
		lRemain.setPosition(670, 100);

		lCream = new Label("剩余培育精华:", Res.skin.res, "brown");
		lCream.setPosition(670, 75);

		Label info = new Label("分配点数保存后，无法重置", Res.skin.res, "brown");
		info.setPosition(610, 125);
		dynamicGroup.addActor(info);

		dynamicGroup.addActor(lRemain);
		dynamicGroup.addActor(lCream);
		imgSpeedUp.setVisible(false);
		imgAccUp.setVisible(false);
		imgControlUp.setVisible(false);
		imgBrakeUp.setVisible(false);
		dynamicGroup.addActor(imgSpeedUp);
		dynamicGroup.addActor(imgAccUp);
		dynamicGroup.addActor(imgControlUp);
		dynamicGroup.addActor(imgBrakeUp);

		// 确定按钮
		TextButton btnConfirm = new TextButton(
				homeRes.res.findRegion("71"), "red");
		btnConfirm.setPosition(80, 5);
		btnConfirm.addListener(new SingleClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Modify.ajust(carID, tempSpeed, tempAcc, tempControl,
						tempBrake, remaining,cream, ModifyScreen.this);
				// did is set only when at least one stat got points; mission 3 moves the hint
				// image to its next spot before the stage appears.
				if(tempSpeed<=0&&tempAcc<=0&&tempControl<=0&&tempBrake<=0){
					did = false;
				}
				else {
					if (Singleton.getIntance().getUserData().getUser_missionId() == 3) {
						imgIndex.setRotation(0);
						imgIndex.setPosition(800, 430);
					}
					did = true;
					stage.appear();
				}
				ToastHelper.make().showWithAction("配置成功", Color.BLACK);
			}

		});
		dynamicGroup.addActor(btnConfirm);
		// 重置
		TextButton btnReset = new TextButton(
				homeRes.res.findRegion("72"), "red");
		btnReset.setPosition(750, 5);
		btnReset.addListener(new SingleClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				changeCar();
				resetData();
			}
		});
		dynamicGroup.addActor(btnReset);
		return dynamicGroup;
	}

	/**
	 * Takes the bag list Modify holds and places it in the bag slots.
	 */
	public void getBagExternals() {
		bagExItems = Modify.bagExItems;
		initBagEx();

	}

	public void getCarExternals(int carId) {
		carExItems = Modify.carExItems;
		initCarEx();
	}

	/**
	 * Returns the index of the first slot whose stage-space bounds strictly contain the
	 * rectangle's center, or -1; a center exactly on a slot edge matches no slot.
	 */
	public int getWeizhi(Rectangle rectangle) {
		float centerX = rectangle.getX() + rectangle.getWidth() / 2;
		float centerY = rectangle.getY() + rectangle.getHeight() / 2;
		Vector2 p = new Vector2();
		for (int i = 0; i < ExDivs.size(); i++) {
			p.set(0, 0);
			Division ex = ExDivs.get(i);
			// Slots sit in nested groups, so their origins are turned into stage coordinates to
			// compare with dragDiv's stage position.
			ex.localToStageCoordinates(p);
			if (centerX > p.x && centerX < p.x + ex.getWidth()) {
				if (centerY > p.y && centerY < p.y + ex.getHeight()) {
					return i;
				}
			}
		}
		return -1;
	}

	/** 获取汽车属性 */
	public void init() {
		try {
			final JSONObject carJson = (JSONObject) game.post("getCars", 1);
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					try {
						cars = carJson.getJSONArray("carsArray");
						level1 = carJson.getInt("level1");
						level2 = carJson.getInt("level2");
						level3 = carJson.getInt("level3");
						level4 = carJson.getInt("level4");
						realCream = carJson.getInt("creamNum");
						cream = realCream;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setValues(0);
					which = 1;
					stage.addActor(car());
					changeCar();
					if (Singleton.getIntance().getUserData().getUser_missionId() == 3) {
						rightGroup.clear();
						rightGroup.addActor(dynamic());
						lRemain.setText("剩余可分配点数:" + remaining);
						lCream.setText("剩余培育精华:" + realCream);
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bag item i goes into slot i + 6; ExDivs must already hold the 18 slots from apparatus. Each
	 * filled slot gets the shared drag listener.
	 */
	public void initBagEx() {
		for (int i = 0; i < bagExItems.size(); i++) {
			ExItem ex = bagExItems.get(i);
			ExternalDiv exDiv = ExDivs.get(i + 6);
			exDiv.setEx(ex);
			exDiv.addListener(actorGestureListener);
		}

	}

	// 初始数据
	public void initCarEx() {
		for (int i = 0; i < carExItems.size(); i++) {
			ExItem ex = carExItems.get(i);
			ExternalDiv exDiv = ExDivs.get(ex.getPosition());
			exDiv.setEx(ex);
			exDiv.addListener(actorGestureListener);
		}
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		if (stage == null) {
			stage = new CustomStage();
			stage.setIsgoto(isGoto);
			stage.setTitle("", "46");
			addStage(stage);
		}
		addProcessor(stage);
		titleBar = setTitleBar();
		stage.addActor(titleBar);
		stage.addActor(setName());
		rightGroup.addActor(upLevel());
		stage.addActor(rightGroup);
		TextButton btnCarR = new TextButton("", "rightjiantou");
		btnCarR.setPosition(420, 240);
		btnCarR.addListener(new SingleClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (cars == null) {
					return;
				}
				// Paging right past the last car wraps to index 0; the left arrow wraps from 0 to
				// the last index.
				if (point < cars.length() - 1) {
					point++;
				} else {
					point = 0;
				}
				changeCar();
				resetData();
			}

		});
		stage.addActor(btnCarR);
		TextButton btnCarL = new TextButton("", "leftjiantou");
		btnCarL.setPosition(20, 240);
		btnCarL.addListener(new SingleClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (cars == null) {
					return;
				}
				if (point > 0) {
					point--;
				} else {
					point = cars.length() - 1;
				}
				changeCar();
				resetData();
			}

		});
		stage.addActor(btnCarL);
		imgIndex = new Image(homeRes.res.findRegion("440"));
		imgIndex.setTouchable(Touchable.disabled);
		imgIndex.setOrigin(imgIndex.getWidth() / 2, imgIndex.getHeight() / 2);
		// The hint image fades between alpha 0.2 and 1 for one second each way, repeating forever.
		imgIndex.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(0.2f, 1f), Actions.alpha(1f, 1f))));
		imgIndex.setScale(0.6f);
		if (titleBar != null
				&& Singleton.getIntance().getUserData().getUser_missionId() == 5) {
			imgIndex.setRotation(-90);
			imgIndex.setPosition(795, 125);
			imgIndex.setVisible(true);

			for(Actor actor : titleBar.getChildren()){
				if(actor.getName().equals("0")){
					titleBar.currentTitleBar = ((TitleBarItem)actor);
					((TitleBarItem)actor).setSelected(true);
				}else{ 
					((TitleBarItem)actor).setSelected(false);
				}
			}
			stage.disappear();



		} else if (titleBar != null
				&& Singleton.getIntance().getUserData().getUser_missionId() == 3) {
			imgIndex.setRotation(0);
			imgIndex.setPosition(750, 350);
			imgIndex.setVisible(true);

			for(Actor actor : titleBar.getChildren()){
				if(actor.getName().equals("1")){
					titleBar.currentTitleBar = ((TitleBarItem)actor);
					((TitleBarItem)actor).setSelected(true);
				}else{
					((TitleBarItem)actor).setSelected(false);
				}
			}
			stage.disappear();
		} else {
			imgIndex.setVisible(false);
		}
		stage.addActor(imgIndex);

		new Thread(new Runnable() {
			public void run() {
				Singleton.getIntance().initCars();
				init();
			}
		}).start();
		labelpage.setPosition(450, 60);
		stage.addActor(labelpage);
		stage.addActor(dragDiv);
		TitleBar.flag = 3;
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		homeRes =LoadingScreen. homeRes;
		carRes = LoadingScreen.carRes;
		accRes = resManager.loadRes("data/accessoryatlas.atlas",
				TextureAtlas.class);
		propRes = LoadingScreen.propRes;
		return false;
	}

	/**
	 * Zeroes temporary points and redraws the remaining labels, monitors and arrows from confirmed
	 * values; null checks are needed because these exist only after dynamic has been built once.
	 */
	public void resetData() {
		tempSpeed = 0;
		tempAcc = 0;
		tempControl = 0;
		tempBrake = 0;
		if (lRemain != null) {
			lRemain.setText("剩余可分配点数:" + remaining);
		}
		if(lCream != null){
			lCream.setText("剩余培育精华:" + cream);
		}
		if (monitorSpeed != null && monitorAcc != null && monitorControl != null
				&& monitorBrake != null) {
			monitorSpeed.recover(speed + sAdd + externalAdd + "");
			monitorAcc.recover(acceleration + aAdd + externalAdd + "");
			monitorControl.recover(control + cAdd + externalAdd + "");
			monitorBrake.recover(brake + bAdd + externalAdd + "");
		}
		if (imgSpeedUp != null && imgAccUp != null
				&& imgControlUp != null && imgBrakeUp != null) {
			imgSpeedUp.setVisible(false);
			imgAccUp.setVisible(false);
			imgControlUp.setVisible(false);
			imgBrakeUp.setVisible(false);
		}
	}

	/**
	 * 显示背包
	 */
	public Division setBagEx() {
		Division bagEx = new Division();
		for (int i = 0; i < 12; i++) {
			ExternalDiv exDiv = new ExternalDiv(homeRes.res.findRegion("41"));
			exDiv.setName(String.valueOf(i+6));
			if (i < 4) {
				exDiv.setPosition(500 + i * 100, 270);
			} else if (i >= 4 && i < 8) {
				exDiv.setPosition(500 + (i - 4) * 100, 170);
			} else {
				exDiv.setPosition(500 + (i - 8) * 100, 70);
			}
			bagEx.addActor(exDiv);
			ExDivs.add(exDiv);
		}
		return bagEx;
	}

	/**
	 * 显示装配的配件
	 */
	public Division setCarEx() {
		Division carEx = new Division();
		for (int i = 0; i < 6; i++) {
			ExternalDiv exDiv = new ExternalDiv(homeRes.res.findRegion("40"));
			exDiv.setName(String.valueOf(i));
			if (i < 3) {
				exDiv.setPosition(50, 300 - i * 100);
			} else {
				exDiv.setPosition(360, 300 - (i - 3) * 100);
			}
			carEx.addActor(exDiv);
			ExDivs.add(exDiv);
		}
		return carEx;
	}

	/**
	 * 显示汽车名称和等级
	 */
	public Group setName() {
		Group carGroup = new Group();
		Image imgName = new Image(homeRes.res.findRegion("57"));
		imgName.setScale(1f);
		imgName.setPosition(20, 390);
		carGroup.addActor(imgName);
		lCarName = new Label(carName, Res.skin.res);
		lCarName.setPosition(140, 410);
		carGroup.addActor(lCarName);
		int levelres = 6 - level + 244;
		imgLevel = new Image(homeRes.res.findRegion(levelres + ""));
		imgLevel.setScale(0.8f);
		imgLevel.setPosition(20, 360);
		carGroup.addActor(imgLevel);
		return carGroup;
	}

	/**
	 * 设置标题栏
	 */
	public TitleBar setTitleBar() {
		titleBar = new TitleBar(true);
		for (int i = 0; i < 2; i++) {
			TitleBarItem bt = new TitleBarItem(homeRes.res.findRegion((43 + i)
					+ ""), Res.skin.res);
			titleBar.addTitleBarItem(bt, false, -30f);
		}
		titleBar.setTitleBarListener(this);
		titleBar.setPosition(200, 460);
		return titleBar;
	}

	/**
	 * 为汽车设置属性
	 */
	public void setValues(int index) {
		try {
			curCar = cars.getJSONObject(index);
			carNum = cars.size();
			carID = curCar.getInt("car_id");
			sl = curCar.getInt("tyre_level");
			al = curCar.getInt("engine_level");
			cl = curCar.getInt("tail_level");
			bl = curCar.getInt("brake_level");
			remaining = curCar.getInt("potential");
			JSONObject j = Singleton.getIntance().cars.carMap.get(carID);
			carName = j.getString("name");
			speed = j.getInt("speed");
			acceleration = j.getInt("acc");
			control = j.getInt("control");
			brake = j.getInt("brake");
			carStyle = j.getInt("type");
			level = j.getInt("level");
			sAdd = curCar.getInt("speed_add");
			aAdd = curCar.getInt("acc_add");
			cAdd = curCar.getInt("control_add");
			bAdd = curCar.getInt("brake_add");
			cream = realCream;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list holds one row with four part tiles, ids 1 to 4; the first is stored in accessory
	 * and highlighted so part 1 starts selected, matching which = 1.
	 */
	public Group showApp() {
		Group appGroup = new Group();
		Group appAdapterGroup = new Group();
		ListView app = new ListView(500, 150, 18);
		app.setAdapter(new Adapter<Group>() {
			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public Actor getView(int position) {
				HorizontalGroup appGroup = new HorizontalGroup();
				appGroup.setMargin(15);
				accessory = new Accessory(1, 1, "马蹄铁");
				accessory.setClick();
				Accessory whip = new Accessory(2, 1, "马鞭");
				Accessory reins = new Accessory(3, 1, "马缰");
				Accessory saddle = new Accessory(4, 1, "马鞍");
				appGroup.addActor(accessory);
				appGroup.addActor(whip);
				appGroup.addActor(reins);
				appGroup.addActor(saddle);
				return appGroup;
			}
		});
		appAdapterGroup.addActor(app);
		appGroup.addActor(appAdapterGroup);
		appAdapterGroup.setPosition(470, 250);
		return appGroup;
	}

	@Override
	public void upFail() {
		ToastHelper.make().showWithAction("升级失败!", Color.BLACK);
	}

	/**
	 * The level-up button checks owned cards, then coins, then the car level's ceiling: levels 1
	 * to 3 allow only part level 1 to rise, level 4 up to 2, level 5 up to 3, level 6 up to 4. It
	 * then sets potential from UplevelData.getAdd, lowers the matching local card count and sends
	 * Modify.upLevel.
	 */
	public Group upLevel() {
		Group upLevelGroup = new Group();
		Image img = new Image(new NinePatch(homeRes.res.findRegion("62"),
				40, 40, 40, 40));

		img.setSize(440, 160);
		img.setPosition(500, 265);
		upLevelGroup.addActor(img);
		Image imgDetail = new Image(new NinePatch(
				homeRes.res.findRegion("62"), 40, 40, 40, 40));
		imgDetail.setSize(440, 100);
		imgDetail.setPosition(500, 160);
		upLevelGroup.addActor(imgDetail);
		Image imgA = new Image(new NinePatch(homeRes.res.findRegion("62"),
				40, 40, 40, 40));
		imgA.setSize(440, 100);
		imgA.setPosition(500, 55);
		upLevelGroup.addActor(imgA);
		appLabel1 = new Label("", Res.skin.res, "brown");
		appLabel1.setPosition(520, 230);
		upLevelGroup.addActor(appLabel1);
		appLabel2 = new Label("", Res.skin.res, "brown");
		appLabel2.setPosition(520, 190);
		upLevelGroup.addActor(appLabel2);
		progressBar.setPosition(650, 180);
		progressBar.processTo(0);
		upLevelGroup.addActor(progressBar);
		lRatio = new Label("", Res.skin.res, "default");
		lRatio.setPosition(735, 190);
		upLevelGroup.addActor(lRatio);
		Image cardsImage = new Image(homeRes.res.findRegion("51"));
		cardsImage.setPosition(520, 120);
		upLevelGroup.addActor(cardsImage);
		Image cashBack = new Image(homeRes.res.findRegion("39"));
		cashBack.setPosition(520, 80);
		upLevelGroup.addActor(cashBack);
		Image cashImg = new Image(propRes.res.findRegion("1043"));
		cashImg.setScale(0.4f);
		cashImg.setPosition(615, 80);
		upLevelGroup.addActor(cashImg);
		lcoin = new Label("", Res.skin.res, "brown");
		lcoin.setPosition(555, 90);
		upLevelGroup.addActor(lcoin);
		lcards = new Label("", Res.skin.res, "brown");
		lcards.setPosition(660, 90);
		upLevelGroup.addActor(lcards);
		// 升级按钮
		TextButton upLevelButton = new TextButton(
				homeRes.res.findRegion("66"), "red");
		upLevelButton.setPosition(800, 80);
		upLevelButton.addListener(new SingleClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (requestCards < 1) {
					ToastHelper.make().showWithAction("对不起，你没有足够的升级卡",
							Color.BLACK);
				} else if (Singleton.getIntance().getUserData().getUser_mcoin() < requestCoin) {
					ToastHelper.make().showWithAction("对不起，你没有足够的金币",
							Color.BLACK);
				} else {
					if (level == 1 && whichlevel >= 2) {
						ToastHelper.make().showWithAction("升级已达上限",
								Color.BLACK);
					} else if (level == 2 && whichlevel >= 2) {
						ToastHelper.make().showWithAction("升级已达上限",
								Color.BLACK);
					} else if (level == 3 && whichlevel >= 2) {
						ToastHelper.make().showWithAction("升级已达上限",
								Color.BLACK);
					} else if (level == 4 && whichlevel >= 3) {
						ToastHelper.make().showWithAction("升级已达上限",
								Color.BLACK);
					} else if (level == 5 && whichlevel >= 4) {
						ToastHelper.make().showWithAction("升级已达上限",
								Color.BLACK);
					} else if (level == 6 && whichlevel >= 5) {
						ToastHelper.make().showWithAction("升级已达上限",
								Color.BLACK);
					} else {
						potential = UplevelData.getAdd(level, whichlevel);
						switch (whichlevel) {
						case 1:
							level1--;
							break;
						case 2:
							level2--;
							break;
						case 3:
							level3--;
							break;
						case 4:
							level4--;
							break;

						}
						Modify.upLevel(carID, which, whichlevel, potential,
								requestCoin, requestCards, ModifyScreen.this);
					}

				}
			}
		});
		upLevelGroup.addActor(showApp());
		upLevelGroup.addActor(upLevelButton);
		return upLevelGroup;
	}

	@Override
	public void upSuccess() {
		try {
			switch (which) { // 哪一个升级
			case 1:
				curCar.put("tyre_level", ++sl);
				break;
			case 2:
				curCar.put("engine_level", ++al);
				break;
			case 3:
				curCar.put("tail_level", ++cl);
				break;
			case 4:
				curCar.put("brake_level", ++bl);
				break;
			}
			curCar.put("potential", remaining + potential);
			int mcoin = Singleton.getIntance().getUserData().getUser_mcoin()
					- requestCoin;
			Singleton.getIntance().getUserData().setUser_mcoin(mcoin);
			changeCar();
			ToastHelper.make().showWithAction("升级成功!", Color.BLACK);
			if (Singleton.getIntance().getUserData().getUser_missionId() == 5) {
				imgIndex.setRotation(0);
				imgIndex.setPosition(800, 430);
				did = true;
				stage.appear();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties ExDivs and rebuilds the accessory panel only when option is 2, then fetches both
	 * item lists again.
	 */
	public void updateExternals() {
		for (int i = 0; i < ExDivs.size(); i++) {
			ExDivs.remove(i);
		}
		ExDivs.clear();
		if (option == 2) {
			rightGroup.clear();
			rightGroup.addActor(apparatus());
		}
		Modify.getBagExternal(this);
		Modify.getCarExternal(carID, this);
		imgIndex.setVisible(false);
	}

	/**
	 * One listener shared by all filled slots: touchDown hides the pressed slot's content and
	 * copies its item into dragDiv, pan moves dragDiv with the pointer, and touchUp drops it on
	 * the slot under its center.
	 */
	ActorGestureListener actorGestureListener = new ActorGestureListener() {
		float offx, offy;
		Vector2 vector2, pad;
		int before = 0;

		public void pan(com.badlogic.gdx.scenes.scene2d.InputEvent event,
				float x, float y, float deltaX, float deltaY) {
			super.pan(event, x, y, deltaX, deltaY);
			// Keeps the grab offset: pressed at x 30 in a slot at stage x 500 with pad x 5,
			// panning to x 80 puts dragDiv at 500 + 80 - 30 + 5 = 555.
			dragDiv.setPosition(vector2.x + x - offx + pad.x, vector2.y + y
					- offy + pad.y);
		};

		public void touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			this.offx = x;
			this.offy = y;
			ExternalDiv e = (ExternalDiv) event.getListenerActor();
			// The slot name is its ExDivs index, sent as the old position if an item has to be
			// swapped back.
			before = Integer.valueOf(e.getName());
			vector2 = e.localToStageCoordinates(new Vector2());
			pad = e.getPad();
			e.getImage().setVisible(false);
			e.getlLabel().setVisible(false);
			dragDiv.setEx(e.getExItem());
			dragDiv.pack();
			dragDiv.setPosition(vector2.x + pad.x, vector2.y + pad.y);
			super.touchDown(event, x, y, pointer, button);
		}

		public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event,
				float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			Rectangle rectangle = new Rectangle(dragDiv.getX(), dragDiv.getY(),
					dragDiv.getWidth(), dragDiv.getHeight());
			ExternalDiv e = (ExternalDiv) event.getListenerActor();
			int weiz = getWeizhi(rectangle);
			if (weiz > -1) {
				e.clear();
				// When the target already holds an item, that item moves into the source slot and
				// its new position is sent before the dragged item is placed.
				if (ExDivs.get(weiz).getExItem() != null) {
					e.setEx(ExDivs.get(weiz).getExItem());
					e.addListener(this);
					JSONObject json = new JSONObject();
					try {
						json.put("carId", carID);
						json.put("position", before);
						json.put("realId", ExDivs.get(weiz).getRealId());
						game.send("updatePosition", json);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				ExDivs.get(weiz).clear();
				ExDivs.get(weiz).setEx(dragDiv.getExItem());
				ExDivs.get(weiz).addListener(this);
				JSONObject json = new JSONObject();
				try {
					json.put("carId", carID);
					json.put("position", weiz);
					json.put("realId", dragDiv.getExItem().getRealId());
					game.send("updatePosition", json);
					changeCar();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				e.getImage().setVisible(true);
				e.getlLabel().setVisible(true);
			}
			dragDiv.clear();
		};
	};

	public interface CloseInterface {
		void appear();

		void disapear();
	}

	/** 自定义配件 */
	public class Accessory extends Group {
		public int appId; // 这个属于哪一个配件（马缰、马鞍...）
		private Image light; // 选中时显示
		private int partLevel; // 配件等级
		private Image appImage;
		Label lNameLabel;

		/**
		 * @param appId
		 *            属于哪一个配件
		 * @param partLevel
		 *            属于哪一个等级的配件
		 * @param name
		 *            配件名称
		 */
		public Accessory(final int appId, int partLevel, String name) {
			this.appId = appId;
			Image app = new Image(homeRes.res.findRegion("40"));
			addActor(app);
			this.partLevel = partLevel;
			light = new Image(homeRes.res.findRegion("42"));
			addActor(light);
			setNonClick();

			if (this.appId != 0) {
				appImage = new Image(accRes.res.findRegion(3015 - appId + ""));// 配件的图片

				addListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// 取消之前选中的配件
						if (accessory != null) {
							accessory.setNonClick();
						}
						accessory = Accessory.this;
						setClick(); // 选中
						int chagjd = 0;

						switch (appId) { // 1-4
						case 1:
							appLabel1.setText("马蹄铁等级:" + sl);
							appLabel2.setText("速度加成:");
							speedLimit = UplevelData.getAdd(level, sl) + speed;
							chagjd = ((speed + sAdd) * 100) / speedLimit;
							lRatio.setText((speed + sAdd) + "/" + speedLimit);
							requestCoin = UplevelData.getReqMoney(sl);
							whichlevel = sl;
							break;
						case 2:
							appLabel1.setText("马鞭等级:" + al);
							appLabel2.setText("冲刺加成:");
							accLimit = UplevelData.getAdd(level, al)
									+ acceleration;
							chagjd = ((acceleration + aAdd) * 100)
									/ accLimit;
							lRatio.setText((acceleration + aAdd) + "/"
									+ accLimit);
							requestCoin = UplevelData.getReqMoney(al);
							whichlevel = al;
							break;
						case 3:
							appLabel1.setText("马缰等级:" + cl);
							appLabel2.setText("灵活加成:");
							controlLimit = UplevelData.getAdd(level, cl)
									+ control;
							chagjd = ((control + cAdd) * 100)
									/ controlLimit;
							lRatio.setText((control + cAdd) + "/"
									+ controlLimit);
							requestCoin = UplevelData.getReqMoney(cl);
							whichlevel = cl;
							break;
						case 4:
							appLabel1.setText("马鞍等级:" + bl);
							appLabel2.setText("耐力加成:");
							brakeLimit = UplevelData.getAdd(level, bl)
									+ brake;
							chagjd = ((brake + bAdd) * 100)
									/ brakeLimit;
							lRatio.setText((brake + bAdd) + "/"
									+ brakeLimit);
							requestCoin = UplevelData.getReqMoney(bl);
							whichlevel = bl;
							break;
						}
						which = appId;
						progressBar.processTo(chagjd);
						lcoin.setText(requestCoin + "");

						switch (whichlevel) {
						case 1:
							requestCards = level1;
							break;
						case 2:
							requestCards = level2;
							break;
						case 3:
							requestCards = level3;
							break;
						case 4:
							requestCards = level4;
							break;

						}
						lcards.setText(whichlevel + "级升级卡:" + requestCards + "/" + 1);
					}
				});
			}

			lNameLabel = new Label(name, Res.skin.res, "pink");
			lNameLabel.setPosition(light.getX() + 10, light.getY() - 30);
			addActor(lNameLabel);
			addActor(appImage);
			this.setSize(app.getWidth(), app.getHeight());

		}

		public void setClick() {
			light.setVisible(true);

		}

		public void setNonClick() {
			light.setVisible(false);

		};

	}

	/**
	 * 监视自定义组件
	 */
	public class Monitor extends HorizontalGroup {
		Label nameLabel;
		Label valueLabel;
		TextButton btnAdd;

		public Monitor(String sName, String sValue, final int type) {
			setMargin(40);
			nameLabel = new Label(sName, Res.skin.res);
			nameLabel.setColor(Color.valueOf("d952fa"));
			addActor(nameLabel);
			valueLabel = new Label(sValue, Res.skin.res);
			valueLabel.setColor(Color.valueOf("bd7421"));
			valueLabel.setWidth(120);
			addActor(valueLabel);
			btnAdd = new TextButton("", "jiahao");
			btnAdd.addListener(new SingleClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(cream - 1 >= 0){
						if (remaining>0) {
							if (Singleton.getIntance().getUserData().getUser_missionId() == 3) {
								imgIndex.setRotation(-180);
								imgIndex.setPosition(180, -10);
							}
							switch (type) { // 哪个属性的+
							case 1:
								if (tempSpeed + speed + sAdd < speedLimit) {
									tempSpeed += 1;
									int speed = tempSpeed + ModifyScreen.this.speed+ sAdd;
									valueLabel.setText(speed + " ");
									remaining--;
									cream--;
								} else {
									ToastHelper.make().showWithAction(
											"已经超过最大上限", Color.GREEN);
								}
								break;
							case 2:
								if (tempAcc + acceleration + aAdd < accLimit) {
									tempAcc += 1;
									int speed = tempAcc + acceleration + aAdd;
									valueLabel.setText(speed + " ");
									remaining--;
									cream--;
								} else {
									ToastHelper.make().showWithAction(
											"已经超过最大上限", Color.GREEN);
								}

								break;
							case 3:
								if (tempControl + control + cAdd < controlLimit) {
									tempControl += 1;
									int speed = tempControl + control + cAdd;
									valueLabel.setText(speed + " ");
									remaining--;
									cream--;
								} else {
									ToastHelper.make().showWithAction(
											"已经超过最大上限", Color.GREEN);
								}

								break;
							case 4:
								if (tempBrake + brake + bAdd < brakeLimit) {
									tempBrake += 1;
									int speed = tempBrake + brake+ bAdd;
									valueLabel.setText(speed + " ");
									remaining--;
									cream--;
								} else {
									ToastHelper.make().showWithAction(
											"已经超过最大上限", Color.GREEN);
								}
								break;
							}
							lRemain.setText("剩余可分配点数:" + remaining);
							lCream.setText("剩余培育精华:" + cream);
							if (tempSpeed > 0) {
								imgSpeedUp.setVisible(true);
							}
							if (tempAcc > 0) {
								imgAccUp.setVisible(true);
							}
							if (tempControl > 0) {
								imgControlUp.setVisible(true);
							}
							if (tempBrake > 0) {
								imgBrakeUp.setVisible(true);
							}
						}
					}else{
						ToastHelper.make().showWithAction("对不起，你没有足够的培育精华", Color.BLACK);
					}
					System.out.println(cream);
				}

			});

			addActor(btnAdd);
		}

		/**
		 * Replaces the value text; resetData uses it to drop unconfirmed points from the display.
		 */
		public void recover(String sValue) {
			valueLabel.setText(sValue);
		}
	}
}
