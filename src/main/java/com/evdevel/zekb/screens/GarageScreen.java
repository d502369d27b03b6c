/*
 * Shows the player's cars one at a time, with stats, intro, level badge and a captain marker, and
 * lets the player page through them, make one the captain or sell it. onCreate builds the widget
 * groups, then a background thread loads the static car table and the player's car list; results
 * are applied on the render thread through Gdx.app.postRunnable. The fields point, cars and
 * curJson are shared state: setValues copies one entry of cars into the stat fields, and change
 * pushes those fields into the labels and images. Network calls never run on the render thread,
 * and widget updates happen only in posted runnables or click handlers.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

/**
 * method：车库界面
 */
public class GarageScreen extends BaseScreen {

	/**
	 * method：声明成员变量
	 */
	Label labelpage = new Label("", Res.skin.res, "pink");
	/**
	 * Owns its own stage with either constructor; only the three-argument constructor links it
	 * to the home screen, and onCreate then adds actors to it.
	 */
	CustomStage stage;
	/**
	 * Root for all garage widgets; onCreate fills it and adds it to the stage.
	 */
	Group bgGroup=new Group();
	private Res<TextureAtlas> homeRes;
	private Res<TextureAtlas> carRes;
	Image imgCar, imgStyle, imgLevel, imgZhu;
	Image imgIndex;
	/**
	 * Player's car list from the getCars reply; stays null until init's runnable runs, so arrow
	 * clicks before then end in the caught exceptions.
	 */
	JSONArray cars = null;//所有车

	/**
	 * Index into cars of the car on screen; the arrows wrap it at both ends.
	 */
	private int point = 0;//当前车的位置
	private Label lCarName;//车名
	public Label lCarNum;//车的数量
	private int curCarID;//当前车的id
	private String curCarName;//当前车的名字
	private int speed = 0;//速度
	private int acceleration = 0;//加速度
	private int control = 0;//灵活
	private int brake = 0;//耐力
	private int level = 1;//等级
	private int value = 0;//车的价值
	private String introduce;//车的简介
	private int speedAdd, accAdd, controlAdd, brakeAdd;// 当前车的加成
	private JSONObject curJson;//当前车
	private Label speedLabel, accelerationLabel, controlLabel, brakeLabel;
	/**
	 * Extra amount added to all four displayed stats, filled in later by the addition request that
	 * setValues starts.
	 */
	public int externalAdd;//外部加成
	public int carNums;//车的总数
	private Label lIntroduce;//车的简介
	public int is_captain;//是否是主力赛马

	boolean isGoto = false;// 传给舞台的跳转标志

	/**
	 * Kept as a field so change can swap the car image inside it.
	 */
	private Group carGroup;

	/**
	 * method：构造函数
	 * 
	 * @param game
	 * @param screen
	 * @param isGoto
	 */
	public GarageScreen(Game game, HomeScreen screen, boolean isGoto) {
		super(game);
		this.isGoto = isGoto;
		stage = new CustomStage();
		// The jump flag and the home screen link are set only in this constructor; the
		// one-argument constructor leaves them unset.
		stage.setIsgoto(isGoto);
		this.addStage(stage);
		this.addProcessor(stage);
		stage.setAI(screen);

	}

	/**
	 * method：构造函数
	 * 
	 * @param game
	 */
	public GarageScreen(Game game) {
		super(game);
		stage = new CustomStage();
		this.addStage(stage);
		this.addProcessor(stage);
	}

	/**
	 * method：简介
	 * 
	 * @return 简介信息
	 */
	public Group brief() {
		Group group = new Group();
		// 设置为主力
		TextButton button=new TextButton(homeRes.res.findRegion("169"), "red");
		button.setPosition(700, 50);
		button.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				final JSONObject joJsonObject = new JSONObject();
				try {
					
					// Reads the flag from curJson rather than the is_captain field, so it sees the
					// update made after a successful setCaptain.
					if(curJson.getInt("is_captain")==1){
						ToastHelper.make().showWithAction("已经是主力了", Color.BLACK);
					}else{
						joJsonObject.put("car_id", curCarID);
						// The request runs off the render thread; the reply is applied back on it
						// through postRunnable.
						new Thread(new Runnable() {
	
							@Override
							public void run() {
								try {
									JSONObject jResult = (JSONObject) game.post("setCaptain", joJsonObject);
									
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {

											try {
												if(jResult.getBoolean("rs")){
													// Clears the flag on every car first so that only
													// the new captain keeps is_captain = 1 in the local
													// list.
													for (int i = 0; i < cars.size(); i++) {
														JSONObject jsonObject = cars.getJSONObject(i);
														jsonObject.put("is_captain", 0);
													}
													curJson.put("is_captain", 1);
													ToastHelper.make().showWithAction("设置主力成功", Color.BLACK);
													// change compares against this stored car id to
													// decide whether to show the captain marker.
													Singleton.getIntance().getUserData().setUser_carid(curCarID);
													imgZhu.setVisible(true);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
		group.addActor(button);
		// 出售
		TextButton button2=new TextButton(homeRes.res.findRegion("170"), "red");
		
		button2.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				final JSONObject joJsonObject = new JSONObject();
				try {
					// The captain cannot be sold; only other cars reach the sellCars request.
					if(curJson.getInt("is_captain")==1){
						ToastHelper.make().showWithAction("主力无法出售", Color.BLACK);
					}else{
						joJsonObject.put("car_id", curCarID);
						// The request carries the unrounded 70% value, for example 1050 * 0.7 =
						// 735.0.
						joJsonObject.put("coin", value * 0.7);
						// The local coin balance gains the truncated value, for example value 999
						// gives 699.
						final int addValue = (int) (value * 0.7);
						new Thread(new Runnable() {
	
							@Override
							public void run() {
								try {
									
									JSONObject jResult = (JSONObject) game.post("sellCars", joJsonObject);
									
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
	
											try {
												if(jResult.getBoolean("rs")){
													// After removal the entry at point is the next car,
													// so point is moved back one, or to the new last
													// index when it was 0; with three cars, selling
													// index 0 leaves two and shows index 1.
													cars.remove(point);
													if(point>0){
														point=point-1;
													}else{
														point=cars.length()-1;
													}
													
													change();
													int num=Singleton.getIntance().getUserData().getUser_mcoin();
													// The local balance changes only when the server
													// reply has rs true.
													Singleton.getIntance().getUserData().setUser_mcoin((int)num+addValue);
													ToastHelper.make().showWithAction("出售成功", Color.BLACK);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						}
					} catch (Exception e) {
							e.printStackTrace();
						}			
					}
		});
		button2.setPosition(400, 5);
		group.addActor(button2);
		return group;
	}


	/**
	 * @return 车的展示区
	 */
	public Group car() {
		carGroup = new Group();
		// 放赛马相框
		Image imgCarzt = new Image(homeRes.res.findRegion("48"));
		imgCarzt.setPosition(20, 80);
		carGroup.addActor(imgCarzt);
		imgZhu = new Image(homeRes.res.findRegion("zhu"));
		imgZhu.setPosition(40, 100);
		imgZhu.setVisible(false);
		carGroup.addActor(imgZhu);
		// Placeholder image kept hidden; change removes it and adds the image of the real car.
		imgCar = new Image(carRes.res.findRegion("1"));
		imgCar.setScale(0.8f);
		imgCar.setPosition(100, 150);
		imgCar.setVisible(false);
		carGroup.addActor(imgCar);
		

		// 右箭头
		TextButton button1= new TextButton("", "rightjiantou");
		button1.setPosition(400, 270);
		button1.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Moves forward with wrap-around.
				dealCar();
			}
		});
		carGroup.addActor(button1);
		// 左箭头
		TextButton button2= new TextButton("", "leftjiantou");
		button2.setPosition(35, 270);
		button2.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				try {
				// Moves back; from index 0 it wraps to the last car, for example 0 becomes 2 with
				// three cars.
				if (point > 0) {
					point--;
				} else
					point = cars.length()-1;
				change();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		carGroup.addActor(button2);
		return carGroup;
	}
	
	/**
	 * @return 车的4项属性
	 */
	public Group carInfo() {
		Group group = new Group();
		Label lspeed = new Label("速度:", Res.skin.res);
		lspeed.setColor(Color.valueOf("bd7421"));
		lspeed.setPosition(50, 70);
		group.addActor(lspeed);
		Label lac = new Label("冲刺:", Res.skin.res);
		lac.setColor(Color.valueOf("bd7421"));
		lac.setPosition(50, 20);
		group.addActor(lac);
		Label lcontrol = new Label("灵活:", Res.skin.res);
		lcontrol.setColor(Color.valueOf("bd7421"));
		lcontrol.setPosition(200, 70);
		group.addActor(lcontrol);
		Label lbrake = new Label("耐力:", Res.skin.res);
		lbrake.setColor(Color.valueOf("bd7421"));
		lbrake.setPosition(200, 20);
		group.addActor(lbrake);

		// Stored in fields so change can rewrite the numbers; these first texts show the initial
		// zeros.
		speedLabel = new Label(speed+"", Res.skin.res);
		speedLabel.setColor(Color.valueOf("d952fa"));
		speedLabel.setPosition(120, 70);
		group.addActor(speedLabel);
		accelerationLabel = new Label(acceleration+"", Res.skin.res);
		accelerationLabel.setColor(Color.valueOf("d952fa"));
		accelerationLabel.setPosition(270, 70);
		group.addActor(accelerationLabel);
		controlLabel = new Label(control+"", Res.skin.res);
		controlLabel.setColor(Color.valueOf("d952fa"));
		controlLabel.setPosition(120, 20);
		group.addActor(controlLabel);
		brakeLabel = new Label(brake+"", Res.skin.res);
		brakeLabel.setColor(Color.valueOf("d952fa"));
		brakeLabel.setPosition(270, 20);
		group.addActor(brakeLabel);
		return group;
	}

	/**
	 * method：切换车的方法
	 */
	public void change() {
		
		// Loads the car at point into the fields; if that throws, the fields keep the previous
		// car's values.
		setValues(point);
		lCarName.setText(curCarName);
		// Badge region is 250 minus level, for example level 3 gives region 247.
		imgLevel.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion(""
				+ (244 - (level - 6)))));

		// The old image is detached before a new one is added, so only one car image sits in
		// carGroup.
		if (imgCar != null) {
			imgCar.remove();
		}
		// Car images are indexed by car_id minus 5000, for example car 5003 uses region 3.
		imgCar = new Image(carRes.res.findRegion(""+ (curCarID - 5000)));
		imgCar.setScale(0.8f);
		imgCar.setPosition(110, 150);
		imgCar.setVisible(false);
		carGroup.addActor(imgCar);
		lIntroduce.setText("    " + introduce);
		// One-based page counter, for example point 1 of 5 cars shows 2/5.
		labelpage.setText((point + 1) + "/" + carNums);
		
			int speed1;
			int lac1;
			int control1;
			int brake1;
			// Each displayed stat is base + the car's own bonus + externalAdd, for example speed
			// 50, speed_add 5 and add 3 show 58.
			speed1 = speedAdd + speed + externalAdd;
			lac1 = accAdd + acceleration + externalAdd;
			control1 = control + controlAdd + externalAdd;
			brake1 = brakeAdd + brake + externalAdd;
			speedLabel.setText(speed1+"");
			accelerationLabel.setText(lac1+"");
			controlLabel.setText(control1+"");
			brakeLabel.setText(brake1+"");
	
		imgCar.setVisible(true);
		Singleton.getIntance().getUserData().getUser_carid();
		// The marker follows the stored captain car id from user data, not the is_captain field of
		// curJson.
		if ( curCarID== Singleton.getIntance().getUserData().getUser_carid()){
			imgZhu.setVisible(true);
		}else{
			imgZhu.setVisible(false);
		}

	}

	/**
	 * method：处理车的方法
	 */
	public void dealCar() {
		try {
			// Moves forward; from the last index it wraps to 0.
			if (point < cars.length() - 1) {
				point++;
			} else
				point = 0;
			change();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 车的属性详情
	 */
	public Group funds() {
		Group group = new Group();
		// 属性详情边框
		NinePatch patch = new NinePatch(homeRes.res.findRegion("62"), 40, 40, 40, 40);
		Image img = new Image(patch);
		img.setSize(450, 120);
		img.setPosition(500, 300);
		group.addActor(img);

		// Creates the four value labels that change later writes to.
		Group carinfo = carInfo();
		carinfo.setSize(430, 100);
		carinfo.setPosition(500, 300);
		group.addActor(carinfo);
		return group;
	}

	/**
	 * @return 车的简介
	 */
	public Group info() {
		Group group = new Group();
		// 简介框
		NinePatch patch = new NinePatch(homeRes.res.findRegion("62"), 40, 40, 40, 40);
		Image img = new Image(patch);
		img.setSize(450, 200);
		img.setPosition(500, 100);
		group.addActor(img);

		Label jiandanEn = new Label("简介:", Res.skin.res);
		jiandanEn.setColor(Color.valueOf("d952fa"));
		jiandanEn.setPosition(530, 250);
		group.addActor(jiandanEn);
		// Stored in a field so change can replace the text; it starts as null until a car is
		// loaded.
		lIntroduce = new Label(introduce,
				Res.skin.res);
		lIntroduce.setColor(Color.valueOf("bd7421"));
		lIntroduce.setWidth(350);
		lIntroduce.setWrap(true);
		lIntroduce.setFontScale(0.8f);
		lIntroduce.setPosition(  70+500,  130+ 100);
		group.addActor(lIntroduce);
		return group;
	}
	/**
	 * method：初始化方法
	 */
	public void init() {
		try {
			// Blocking request; init is called only from the background thread started in
			// onCreate.
			final JSONObject carJson = (JSONObject) game.post("getCars", 1);
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					try {

						// Only a code of 0 loads the list; any other code leaves cars null and the
						// screen empty.
						if (carJson.getInt("code") == 0) {
							try {
								cars = carJson.getJSONArray("carsArray");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// change calls setValues(point) again, so this call mostly starts an
							// extra addition request.
							setValues(0);
							change();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * method：第一次运行时调用
	 */
	@Override
	protected void onCreate() {
		super.onCreate();
		// All groups must exist before init's runnable calls change, since change writes to labels
		// and images they create.
		bgGroup.addActor(setName());
		bgGroup.addActor(car());
		bgGroup.addActor(funds());
		bgGroup.addActor(brief());
		bgGroup.addActor(info());
		stage.addActor(bgGroup);

		// Marks the garage as the current screen in a static field shared by all CustomStage
		// instances.
		CustomStage.whichScreen = 1;
		imgIndex = new Image(homeRes.res.findRegion("440"));
		imgIndex.setOrigin(0, imgIndex.getHeight() / 2);
		imgIndex.setRotation(-90f);
		// Endless pulse: fades to 20% alpha over one second, then back to full over one second.
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1.0f), Actions.alpha(1.0f, 1.0f))));
		imgIndex.setScale(0.6f);
		imgIndex.setVisible(false);

		// initCars must finish before init, because setValues looks up each car in Singleton's
		// carMap.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Singleton.getIntance().initCars();
				
				init();
			}
		}).start();
		stage.setTitle("", "175");

		labelpage.setPosition(450, 60);
		// With mission id 1 the indicator is shown, upright, at a fixed spot; otherwise it stays
		// hidden.
		if (Singleton.getIntance().getUserData().getUser_missionId() == 1) {
			imgIndex.setVisible(true);
			imgIndex.setRotation(0);
			imgIndex.setPosition(800, 430);
		}
		stage.addActor(imgIndex);
		stage.addActor(labelpage);

	}

	@Override
	protected boolean onLoadResource(ResManager res) {
		super.onLoadResource(res);
		// Takes the atlases already loaded by LoadingScreen instead of loading its own.
		homeRes = LoadingScreen.homeRes;
		carRes = LoadingScreen.carRes;
		return false;
	}

	public Group setName() {
		Group group = new Group();
		Image imgName = new Image(homeRes.res.findRegion("57"));
		imgName.setScale(1f);
		imgName.setPosition(20, 380);
		group.addActor(imgName);
		lCarName = new Label(curCarName, Res.skin.res);
		lCarName.setPosition(150, 400);
		group.addActor(lCarName);
		// Initial badge is level + 243, which for the default level 1 gives region 244.
		imgLevel = new Image(homeRes.res.findRegion(""
				+ (level + 243)));
		imgLevel.setPosition(30, 350);
		imgLevel.setScale(0.8f);
		group.addActor(imgLevel);
		return group;

	}

	/**
	 * method：设置属性
	 */
	public void setValues(int index) {
		try {
			// Refreshes carNums from the list each time, so the page counter follows sales.
			carNums = cars.length();
			curJson = cars.getJSONObject(index);
			curCarID = curJson.getInt("car_id");
			speedAdd = curJson.getInt("speed_add");
			accAdd = curJson.getInt("acc_add");
			controlAdd = curJson.getInt("control_add");
			brakeAdd = curJson.getInt("brake_add");
			is_captain = curJson.getInt("is_captain");
			// Static data for the car type: name, base stats, sale value, level and intro; per-car
			// bonuses come from curJson.
			JSONObject carJson = Singleton.getIntance().cars.carMap.get(curCarID);
			curCarName = carJson.getString("name");
			speed = carJson.getInt("speed");
			acceleration = carJson.getInt("acc");
			control = carJson.getInt("control");
			brake = carJson.getInt("brake");
			value = carJson.getInt("value");
			level = carJson.getInt("level");
			introduce = carJson.getString("intro");
			speedAdd = curJson.getInt("speed_add");
			accAdd = curJson.getInt("acc_add");
			controlAdd = curJson.getInt("control_add");
			brakeAdd = curJson.getInt("brake_add");
			// Fetches the extra bonus for this car off the render thread; externalAdd changes only
			// when the reply arrives.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						JSONObject jrs = (JSONObject) game.post("addition", curCarID);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								try {
									externalAdd = jrs.getInt("add");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
						} catch (TimeroutException e) {
									e.printStackTrace();
						}

				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
