/*
 * Builds the car viewer: a category tab bar, a large preview of the selected car with left and
 * right arrows, four stat bars with value labels, and a scrollable grid of car tiles. Car ids run
 * from 5001, and a car's atlas region name is its id minus 5000. Picking a tab rebuilds the grid
 * for that category. Tapping a tile or an arrow calls refreshCar, which reads the car's JSON from
 * Singleton and updates the preview, the badges and the bars. The static currentCaritem,
 * currentpos and the stat fields are shared by all of these paths.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.ui.TitleBar;
import com.evdevel.zekb.ui.TitleBarItem;
import com.evdevel.zekb.util.Capities;
import com.evdevel.zekb.util.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 小车界面
 *  
 */
public class CarScreen extends BaseScreen implements TitleBar.TitleBarListener {
	// 主页资源
	private Res<TextureAtlas> homeRes;
	/**
	 * Holds the car images, keyed by id minus 5000 (car 5005 uses region "5").
	 */
	private Res<TextureAtlas> carRes;
	Group carlistGroup;
	// 车信息图
	private Group carGroup;
	private Image carGrade;
	private Image carType;
	private Label carnamLabel;
	// 车属性比例图
	private Capities speedRatio;
	private Capities accelerationRatio;
	private Capities controlRatio;
	private Capities brakeRatio;
	private Label speedL;
	private Label accelerationL;
	private Label controlL;
	private Label brakeL;
	/**
	 * Filled in onCreate with 5001 to 5050, so a car's index here is its id minus 5001.
	 */
	List<Integer> carList = new ArrayList<Integer>();
	public static Caritem currentCaritem;
	/**
	 * currentpos indexes carList and is what the arrow buttons step through.
	 */
	private int currentpos = 0, currentID;
	private int speed = 0, acceleration = 0, control = 0, brake = 0;
	// 属性的最大值
	int limited = 600;

	public CarScreen(Game game) {
		super(game);
	}

	/**
	 * 刷新舞台上的当前小车
	 */
	private void refreshCar(int carid) {
		// 车属性数据
		JSONObject object = Singleton.getIntance().cars.carMap.get(carid);
		// 清除carGroup上的车图像
		carGroup.clear();
		// 添加车
		Image image = new Image(carRes.res.findRegion("" + (carid - 5000)));
		carGroup.addActor(image);
		try {
			// 读取属性
			speed = object.getInt("speed");
			acceleration = object.getInt("acc");
			control = object.getInt("control");
			brake = object.getInt("brake");
			// 读取属性结束
			// 修改车名称
			carnamLabel.setText(object.getString("name"));
			// 修改车等级
			int level = object.getInt("level");
			// 修改车类型
			carType.setDrawable(new TextureRegionDrawable(homeRes.res
					.findRegion("s00" + object.getInt("type"))));
			// The grade badge reuses the tab icons 244 to 249 in reverse order: level 6 gives
			// "244" and level 1 gives 249.
			carGrade.setDrawable(new TextureRegionDrawable(homeRes.res
					.findRegion(""+(6-level+244))));

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 属性变化
		// 换算属性
		// 速度
		float speedfloat = (float) (speed * 100) / limited;
		speedRatio.processTo(speedfloat);
		// 加速度
		float aff = (float) (acceleration * 100) / limited;
		accelerationRatio.processTo(aff);
		// 控制力
		float cff = (float) (control * 100) / limited;
		controlRatio.processTo(cff);
		// 刹车
		float bff = (float) (brake * 100) / limited;
		brakeRatio.processTo(bff);
		// 更改值
		speedL.setText(speed + "/" + limited);
		accelerationL.setText(acceleration + "/" + limited);
		controlL.setText(control + "/" + limited);
		brakeL.setText(brake + "/" + limited);

	}

	/**
	 * 改变小车列表，type 为车型分类
	 */
	private void setCarlistGroup(final int type) {
		// Removes the previous category's list before a new one is built, so tabs never stack
		// their lists.
		carlistGroup.clear();
		ListView listView = new ListView(430, 350, 10);
		listView.getScrollPane().setScrollingDisabled(true, false);
		Singleton.getIntance().props.getDuihuans("");

		// 该种车型的起始id
		final int kaishi;
		// Maps a category to the id of its first car. Category 6, the first tab, starts at 5001.
		switch (type) {
		case 1:
			kaishi = 5005;
			break;
		case 2:
			kaishi = 5010;
			break;
		case 3:
			kaishi = 5015;
			break;
		case 4:
			kaishi = 5019;
			break;
		case 5:
			kaishi = 5022;
			break;
		case 6:
			kaishi = 5001;
			break;
		default:
			kaishi = 5001;
			break;
		}
		listView.setAdapter(new Adapter<HorizontalGroup>() {
			@Override
			public Actor getView(int postion) {
				HorizontalGroup horizontalGroup = new HorizontalGroup();
				horizontalGroup.setMargin(5);

				// 非最后一行放满三个车，最后一行不足的用占位格子补满
				if (postion < getCount() - 1) {
					for (int i = 0; i < 3; i++) {
						int cid = kaishi + postion * 3 + i;
						System.err.println("车号码"+cid);
						Caritem caritem = new Caritem(cid);
						horizontalGroup.addActor(caritem);
						// 如果是第一行，就把第一个车设成当前车
						if (postion == 0 && i == 0) {
							currentCaritem = caritem;
							currentpos = carList.indexOf(cid);
							currentCaritem.setClick();
							refreshCar(currentCaritem.carid);
						}
					}
				} else {
					int count = 0;
					// The last row's real car count is chosen from the row count: two rows gives 2
					// cars (category 4 gives 5022 and 5023), four rows gives 1 (category 6 gives
					// 5010). Any other count gives none. Id 0 placeholders pad the row to three.
					switch (getCount()) {
					   //一行放两个
					   case 2:count=2;break;
					   //一行放一个
					   case 4:count=1;break;
					   default:break;
					}
					for (int i = 0; i < count; i++) {
						int cid = kaishi + postion * 3 + i;
						Caritem caritem = new Caritem(cid);
						horizontalGroup.addActor(caritem);
					}
					for (int i = 0; i < 3 - count; i++) {
						// 占位的
						Caritem caritem = new Caritem(0);
						horizontalGroup.addActor(caritem);
					}
				}
				return horizontalGroup;
			}

			@Override
			public int getCount() {
				int pageCount = 0;
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 6:
					pageCount = 4;
					break;
				case 4:
				case 5:
					pageCount = 2;
					break;
				default:
					break;
				}
				return pageCount;
			}
		});
		listView.setY(30);
		carlistGroup.addActor(listView);

	}

	/**
	 * 比例图
	 */
	private Group setRatioGroup() {
		Group ratioGroup = new Group();
		// 速度属性比例图
		float speedfloat = (float) (speed * 100) / limited;
		speedRatio = new Capities(Res.skin.res, "capities");
		speedRatio.setPosition(95, 130);
		speedRatio.processTo(speedfloat);
		ratioGroup.addActor(speedRatio);
		// 加速度属性比例图
		float aff = (float) (acceleration * 100) / limited;
		accelerationRatio = new Capities(Res.skin.res, "capities");
		accelerationRatio.setPosition(95, 95);
		accelerationRatio.processTo(aff);
		ratioGroup.addActor(accelerationRatio);
		// 控制属性比例图
		float cff = (float) (control * 100) / limited;
		controlRatio = new Capities(Res.skin.res, "capities");
		controlRatio.setPosition(95, 60);
		controlRatio.processTo(cff);
		ratioGroup.addActor(controlRatio);
		// 刹车属性比例图
		float brkf = (float) (brake * 100) / limited;
		brakeRatio = new Capities(Res.skin.res, "capities");
		brakeRatio.setPosition(95, 25);
		brakeRatio.processTo(brkf);
		ratioGroup.addActor(brakeRatio);

		// 四个小标签图标
		Label label1 = new Label("速度:", Res.skin.res, "blue");
		Label label2 = new Label("加速度:", Res.skin.res, "blue");
		Label label3 = new Label("操控:", Res.skin.res, "blue");
		Label label4 = new Label("刹车:", Res.skin.res, "blue");
		label1.setPosition(5, 130);
		label2.setPosition(5, 95);
		label3.setPosition(5, 60);
		label4.setPosition(5, 25);
		ratioGroup.addActor(label1);
		ratioGroup.addActor(label2);
		ratioGroup.addActor(label3);
		ratioGroup.addActor(label4);
		// 四个标签显示数值
		speedL = new Label(speed + "/" + limited, Res.skin.res, "blue");
		accelerationL = new Label(acceleration + "/" + limited, Res.skin.res,
				"blue");
		controlL = new Label(control + "/" + limited, Res.skin.res, "blue");
		brakeL = new Label(brake + "/" + limited, Res.skin.res, "blue");
		speedL.setFontScale(0.8f);
		accelerationL.setFontScale(0.8f);
		controlL.setFontScale(0.8f);
		brakeL.setFontScale(0.8f);

		speedL.setPosition(265, 128);
		accelerationL.setPosition(265, 93);
		controlL.setPosition(265, 58);
		brakeL.setPosition(265, 23);
		ratioGroup.addActor(speedL);
		ratioGroup.addActor(accelerationL);
		ratioGroup.addActor(controlL);
		ratioGroup.addActor(brakeL);

		return ratioGroup;

	}

	/**
	 * 设置当前车类型，左右选择车
	 */
	private Group setSelectCarGroup() {
		Group selectCarGroup = new Group();
		// 车阴影
		Image shadow = new Image(homeRes.res.findRegion("48"));
		shadow.setY(-165);
		shadow.setTouchable(Touchable.disabled);

		selectCarGroup.addActor(shadow);
		//左右选择箭头
		TextButton chebtn1 = new TextButton("", "leftjiantou");
		TextButton chebtn2 = new TextButton("", "rightjiantou");
		chebtn1.setPosition(0, 60);
		chebtn2.setPosition(440, 60);
		chebtn1.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Steps back one car, stopping at index 0. The arrows change only the preview and
				// currentpos, not which tile is lit.
				if (currentpos > 0)
					currentpos--;
				else
					currentpos = 0;
				refreshCar(carList.get(currentpos));

			}
		});
		chebtn2.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Steps forward one car, stopping at the last index (49).
				if (currentpos < carList.size() - 1)
					currentpos++;
				else
					currentpos = carList.size() - 1;
				refreshCar(carList.get(currentpos));

			}
		});
		carGroup = new Group();
		// 车
		Image carImage = new Image(carRes.res.findRegion("1"));
		carGroup.addActor(carImage);
		carGroup.setPosition(45, -5);
		selectCarGroup.addActor(carGroup);

		// 车类型
		carType = new Image(homeRes.res.findRegion("s001"));
		carType.setPosition(0, 155);
		selectCarGroup.addActor(carType);
		
		//车查看
		Image carchak=new Image(homeRes.res.findRegion("57"));
		carchak.setPosition(0,220);
		selectCarGroup.addActor(carchak);
		
		carGrade = new Image(homeRes.res.findRegion("244"));
		carGrade.setScale(0.8f);
		carGrade.setPosition(345, 227);
		selectCarGroup.addActor(carGrade);
		// 车名称，

		carnamLabel = new Label("", Res.skin.res, "default");
		carnamLabel.setPosition(60, 240);
		selectCarGroup.addActor(carnamLabel);

		return selectCarGroup;
	}

	@Override
	public void changeTitleBarItem(Actor actor) {

		// The tapped item's name must parse as an integer, or parseInt throws. Tab 0 opens
		// category 6, and tabs 1 to 5 open the category of the same number.
		switch (Integer.parseInt(actor.getName())) {

		case 0:
			setCarlistGroup(6);
			break;
		case 1:
			setCarlistGroup(1);

			break;

		case 2:
			setCarlistGroup(2);
			break;

		case 3:
			setCarlistGroup(3);
			break;
		case 4:
			setCarlistGroup(4);
			break;
		case 5:
			setCarlistGroup(5);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate() {
		CustomStage stage = new CustomStage();
		stage.setTitle("239", "238");
		addStage(stage);
		addProcessor(stage);
		// 车id（车图资源名为 id-5000）
		for (int i = 0; i < 50; i++) {
			carList.add(5001 + i);
		}
		// 选车界面背景父容器
		Group selectCarBackGroup = new Group();
		Image selectCarBG = new Image(homeRes.res.findRegion("241"));
		selectCarBackGroup.addActor(selectCarBG);
		// 车等级选择界面
		TitleBar titleBar = setTitleBar();
		selectCarBackGroup.addActor(titleBar);

		// The group is sized from its background so that the next line can right-align it: its x
		// is 960 minus the background width.
		selectCarBackGroup.setSize(selectCarBG.getWidth(),
				selectCarBG.getHeight());
		selectCarBackGroup
				.setPosition(960 - selectCarBackGroup.getWidth(), 410);
		stage.addActor(selectCarBackGroup);

		// 当前小车显示，左右按钮进行上辆车和下辆车的选择
		Group selectCarGroup = setSelectCarGroup();
		selectCarGroup.setPosition(10, 220);
		stage.addActor(selectCarGroup);

		// 属性比例图
		Group ratioGroup = setRatioGroup();
		ratioGroup.setPosition(30, 10);
		stage.addActor(ratioGroup);

		// 小车图背景框
		Image item_shadow_06 = new Image(homeRes.res.findRegion("240"));
		item_shadow_06.setTouchable(Touchable.disabled);
		item_shadow_06.setPosition(510, 0);
		stage.addActor(item_shadow_06);

		// 加个小车列表进去
		carlistGroup = new Group();
		setCarlistGroup(6);
		carlistGroup.setPosition(510, 0);
		stage.addActor(carlistGroup);
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		homeRes = LoadingScreen.homeRes;
		carRes= LoadingScreen.carRes;
		return false;
	}

	/**
	 * 车等级选择条
	 */
	public TitleBar setTitleBar(){
		// Adds six tabs with icons "244" to "249". Their order decides which index
		// changeTitleBarItem receives.
		TitleBar titleBar = new TitleBar(true);
		for (int i = 0; i < 6; i++) {
			titleBar.addTitleBarItem(new TitleBarItem(homeRes.res.findRegion("" + (i + 244)),
					Res.skin.res, "ltx"), false, -8f);
		}
		
		titleBar.setTitleBarListener(this);
		
		titleBar.setWidth(468);
		titleBar.setHeight(48);
		titleBar.setPosition(0, 5);

		return titleBar;
	}
	/**
	 * A grid tile: a base image, a highlight shown only when selected, and a car icon scaled to 30
	 * %. A carid of 0 makes a blank placeholder with no icon and no click handling.
	 */
	public class Caritem extends Group {
		private Image light;
		private Image iconImage;// 车图标
		private int carid;
		public Caritem(final int carid) {
			this.carid = carid;
			// 底座图
			Image img = new Image(
					homeRes.res.findRegion("429"));
			addActor(img);
			// 灯图
			light = new Image(homeRes.res.findRegion("430"));
			addActor(light);
			this.setNonClick();// 默认不亮
			if (this.carid != 0) {// 判断是否是占位模块
				iconImage = new Image(carRes.res
						.findRegion("" + (carid-5000)));
				// 图标大小处理
				iconImage.setScale(0.3f);
				// Centres the scaled icon on the base. For example, a 100-wide base and a 200-wide
				// icon give x = (100 - 60) / 2 = 20.
				iconImage.setPosition(
						(img.getWidth() - iconImage.getWidth() * 0.3f) / 2,
						(img.getHeight() - iconImage.getHeight() * 0.3f) / 2);
				addActor(iconImage);
				// 点击事件
				addListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);

						// Turns off the old highlight before lighting this tile, so only one tile
						// is lit. Then the tile syncs currentpos (id minus 5001) so that the
						// arrows continue from it.
						if (currentCaritem != null) {
							currentCaritem.setNonClick();
						}
						Caritem.this.setClick();
						currentCaritem = Caritem.this;
						currentpos = carList.indexOf(Caritem.this.carid);
						refreshCar(Caritem.this.carid);

					}

				});
			}
			this.setSize(img.getWidth(), img.getHeight());
		}

		/**
		 * 点中状态
		 */
		public void setClick() {
			light.setVisible(true);
		}

		/**
		 * 未点中状态
		 */
		public void setNonClick() {
			light.setVisible(false);
		}
	}
}
