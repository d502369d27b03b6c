/*
 * Builds the competition screen, which shows one of three contents under a tab bar: a world-tour
 * map of tappable cities per continent, an elite-challenge grid paged in five groups of ten
 * stages, or a ladder view whose ranking and rival data are fetched from the server. onCreate uses
 * the user's mission id to pick the first content and places it in neironggroup; the tab and
 * continent bars then call back into this class, which clears that group or conGroup and rebuilds
 * it. Network calls run on a new thread and hand their JSON to the render thread through
 * Gdx.app.postRunnable before any actor is built. Choosing an open city, an unlocked elite stage
 * or a server-confirmed ladder challenge writes round, race and mode into the Singleton user data
 * and switches to ReadyScreen. The ladder cooldown is fetched by initFreezeTime, armed by initTime
 * and ticked once per frame by render through setJishi.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.data.UplevelData;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.LoadingBar;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.ui.TitleBar;
import com.evdevel.zekb.ui.TitleBarItem;
import com.evdevel.zekb.util.Singleton;

/**
 * 比赛界面
 *	
 */
public class CompetitionScreen extends BaseScreen implements TitleBar.TitleBarListener, TitleBar.ContinentListener{
	/** 当前排名 */
	public int myRank = 1;
	/** 今天挑战次数 */
	public int todayRace = 1;
	/** 副本阶段 */
	private int zhou = 1;
	private LoadingBar loadingBar;
	private CustomStage stage;
	/**
	 * Reassigned on every setContinent call, so it always refers to the bar built by the latest
	 * worldRace.
	 */
	TitleBar continentT;// 五大洲 分类按钮
	/**
	 * tiantiGroup is assigned only inside runnables posted after a "getInfo" response, so it stays
	 * null until the first ladder fetch succeeds.
	 */
	private Group tiantiGroup, jingjilistGroup;// 天梯 比赛 套边group
	/** 副本 标签 */
	private Label fubenLabel;
	private Image  dmleft, dmright;
	/**
	 * All four are copied from LoadingScreen's static fields in onLoadResource; every builder
	 * below looks up regions in them.
	 */
	private Res<TextureAtlas> globalRes, homeRes, carRes, dimingRes;
	/**
	 * Top tab bar built by setTitleBar; onReshow parses the name of its current item to decide
	 * which content to rebuild.
	 */
	TitleBar titleBar;
	/** 天梯排名数据 */
	public JSONArray rankArray;
	/**是否开启时间，控制更新排名提示*/
	boolean isjishi = false;
	/**时间， 控制更新排名提示*/
	long zaixian_shijian;//剩余时间
	/**
	 * Despite its label, this holds the absolute time in epoch milliseconds at which the cooldown
	 * ends, or 0 when there is none.
	 */
	long startTime;//开始时间
	boolean isread;
	/**
	 * Set the first time setTiantiGroup installs the ladder; after that the ladder tab reuses the
	 * cached tiantiGroup instead of fetching again.
	 */
	boolean ischangeTitleBar;
	/** 天梯上的时间，精确到秒 */
	public Label timeLabel;

	/**
	 * One instance shared across rebuilds: it is cleared and refilled with a single continent's
	 * city group by worldRace and changeContinent.
	 */
	public Group conGroup = new Group();
	/**当前大洲图片*/
	Image continent;
	/**
	 * Content area under the tabs; each tab switch and each reshow clears it and adds one content
	 * group.
	 */
	Group neironggroup;
	/**
	 * Pulsing tutorial hand, visible only for missions 10 and 11 and moved to point at the
	 * relevant control.
	 */
	public Image imgIndex;

	/**
	 * isgoto is only stored here; onCreate passes it to the CustomStage.
	 */
	public CompetitionScreen(Game game,boolean isgoto) {
		super(game);
		this.isGoto = isgoto;
	}

	@Override
	protected void initLoadingStage(ResManager resManager) {
		Stage gameStage = new Stage(Config.WIDTH, Config.HEIGHT, false);
		addStage(gameStage);
		addProcessor(gameStage);
		Label label =new Label("加载中......", Res.skin.res);
		label.setColor(Color.WHITE);
		label.setPosition(550, 80);
		gameStage.addActor(label);

	}
	boolean isGoto;
	@Override
	protected void onCreate() {
		// The CustomStage is created here rather than in the constructor, and everything built
		// below is added to it.
		stage = new CustomStage();
		stage.setIsgoto(isGoto);
		addStage(stage);
		addProcessor(stage);
		neironggroup = new Group();
		neironggroup.setPosition(0, 0);
		// Mission 10 opens straight on the ladder. The blocking game.post runs on its own thread
		// and the actors are built in a posted runnable, because scene2d actors must only be
		// touched on the render thread. On TimeroutException only the stack trace is printed and
		// the content area stays empty. This path neither sets ischangeTitleBar nor starts the
		// cooldown fetch.
		if(Singleton.getIntance().getUserData().getUser_missionId() == 10){//跳转天梯赛
			isread = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						final JSONObject jsonObject = (JSONObject) game.post("getInfo", 0);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								//排名信息
								tiantiGroup = new Group();
								// Must run before SetcompetitorGroup, since it stores myRank from
								// the same response and the rival window depends on it.
								Group lefttopGroup = setlefttopGroup(jsonObject);
								tiantiGroup.addActor(lefttopGroup);
								//选手信息
								Group emptyGroup = new Group();
								Group competitorGroup = SetcompetitorGroup(jsonObject);
								competitorGroup.setPosition(0, 10);
								tiantiGroup.addActor(competitorGroup);
								tiantiGroup.addActor(emptyGroup);
								//十大排名
								Group toplistGroup = settoplistGroup(jsonObject);
								toplistGroup.setPosition(20,50);
								toplistGroup.setTouchable(Touchable.childrenOnly);
								tiantiGroup.addActor(toplistGroup);
								Group emptyGroup2 = new Group();
								tiantiGroup.addActor(emptyGroup2);

								neironggroup.addActor(tiantiGroup);
							}
						});


					} catch (TimeroutException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}else if(Singleton.getIntance().getUserData().getUser_missionId() == 11){//跳天加精英挑战
			// Mission 11 opens on the elite challenge.
			neironggroup.addActor(setJingyingGroup());

		}else {
			neironggroup.addActor(worldRace());
		}
		// Added now, before the ladder response arrives, so actors the posted runnable adds to
		// neironggroup later appear without further steps.
		stage.addActor(neironggroup);

		//提示手指图片
		imgIndex = new Image(homeRes.res.findRegion("440"));
		imgIndex.setOrigin(0, imgIndex.getHeight() / 2);
		imgIndex.setRotation(90);
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1f), Actions.alpha(1f, 1f))));
		imgIndex.setScale(0.6f);
		stage.addActor(imgIndex);

		TitleBar title = setTitleBar();
		// The y coordinate places the bar 60 units plus its own height below 540.
		title.setPosition(30, 540 - title.getHeight() - 60);
		stage.addActor(title);
		stage.setTitle("", "saishi");
		TitleBar.flag = 2;
		// The title != null test always passes here. For mission 10 the child named "2" becomes
		// current and selected and every other child is deselected; the cast assumes each child is
		// a TitleBarItem with a non-null name.
		if(title != null && Singleton.getIntance().getUserData().getUser_missionId() == 10){//跳天加精英挑战
			imgIndex.setPosition(320, 80);
			imgIndex.setVisible(true);
			for(Actor actor:title.getChildren()){
				if(actor.getName().equals("2")){
					title.currentTitleBar = (TitleBarItem) actor;
					((TitleBarItem) actor).setSelected(true);
				}else{
					((TitleBarItem) actor).setSelected(false);
				}
			}
			stage.disappear();
		}else if(Singleton.getIntance().getUserData().getUser_missionId() == 11){//跳世界加精英挑战
			// For mission 11 the same selection is made for the child named "1", and the hand
			// points at the elite content.
			imgIndex.setPosition(130, 180);
			imgIndex.setVisible(true);
			for(Actor actor:title.getChildren()){
				if(actor.getName().equals("1")){
					title.currentTitleBar = (TitleBarItem) actor;
					((TitleBarItem) actor).setSelected(true);
				}else{
					((TitleBarItem) actor).setSelected(false);
				}
			}
			stage.disappear();
		}else{
			// Outside the tutorial missions the hand stays hidden.
			imgIndex.setVisible(false);
		}
	}

	/**
	 * 返回城市Group
	 * 
	 */
	public Group Asia() {
		// Shows region "m01" on the shared continent image and adds cities 1 to 10 at fixed map
		// positions; the other continent builders follow the same pattern with the next blocks of
		// ten ids.
		Group group = new Group();
		continent.setDrawable(new TextureRegionDrawable(globalRes.res.findRegion("m01")));
		group.addActor(new CityOption(1, 380, 330));
		group.addActor(new CityOption(2, 440, 220));
		group.addActor(new CityOption(3, 240, 240));
		group.addActor(new CityOption(4, 610, 240));
		group.addActor(new CityOption(5, 520, 340));
		group.addActor(new CityOption(6, 580, 280));
		group.addActor(new CityOption(7, 220, 180));
		group.addActor(new CityOption(8, 380, 280));
		group.addActor(new CityOption(9, 420, 150));
		group.addActor(new CityOption(10,  280, 140));

		return group;
	}

	/** 返回非洲组城市 */
	public Group Africa() {
		Group group = new Group();
		// Region "m02", cities 11 to 20.
		continent.setDrawable(new TextureRegionDrawable(globalRes.res.findRegion("m02")));
		group.addActor(new CityOption(11, 525, 175));
		group.addActor(new CityOption(12, 520, 220));
		group.addActor(new CityOption(13, 290, 90));
		group.addActor(new CityOption(14, 350, 130));
		group.addActor(new CityOption(15, 420, 170));
		group.addActor(new CityOption(16, 340, 170));
		group.addActor(new CityOption(17, 540, 260));
		group.addActor(new CityOption(18, 545, 370));
		group.addActor(new CityOption(19, 510, 300));
		group.addActor(new CityOption(20,  605, 340));
		/**
		 * 小闪烁图
		 */

		SnapshotArray<Actor> array=group.getChildren();
		for(int i=0;i<array.size;i++){
			if(array.get(i) instanceof CityOption){
				CityOption image=(CityOption) array.get(i);
				if(image.isShanshuo){
					image.setZIndex(99999);
				}
			}
		}

		return group;
	}
	/**返回南美组城市*/
	public Group SorthAmerica(){
		Group group = new Group();
		// Region "m03", cities 21 to 30.
		continent.setDrawable(new TextureRegionDrawable(globalRes.res.findRegion("m03")));
		group.addActor(new CityOption(21, 330, 300));
		group.addActor(new CityOption(22, 240, 240));
		group.addActor(new CityOption(23, 700, 270));
		group.addActor(new CityOption(24, 180, 310));
		group.addActor(new CityOption(25, 500, 200));
		group.addActor(new CityOption(26, 300, 190));
		group.addActor(new CityOption(27, 410, 240));
		group.addActor(new CityOption(28, 460, 340));
		group.addActor(new CityOption(29, 220, 370));
		group.addActor(new CityOption(30,  620, 170));


		return group;
	}
	/**返回北美组城市*/
	public Group NorthAmerica(){
		Group group = new Group();
		// Region "m04", cities 31 to 40.
		continent.setDrawable(new TextureRegionDrawable(globalRes.res.findRegion("m04")));
		group.addActor(new CityOption(31, 350, 100));
		group.addActor(new CityOption(32, 300, 140));
		group.addActor(new CityOption(33, 390, 240));
		group.addActor(new CityOption(34, 300, 180));
		group.addActor(new CityOption(35, 415, 75));
		group.addActor(new CityOption(36, 540, 100));
		group.addActor(new CityOption(37, 550, 170));
		group.addActor(new CityOption(38, 520, 240));
		group.addActor(new CityOption(39, 570, 320));
		group.addActor(new CityOption(40,  400, 290));


		return group;
	}
	/**返回欧洲组城市*/
	public Group Europe() {
		Group group = new Group();
		// Region "m05", cities 41 to 50.
		continent.setDrawable(new TextureRegionDrawable(globalRes.res.findRegion("m05")));
		group.addActor(new CityOption(41, 450, 200));
		group.addActor(new CityOption(42, 400, 100));
		group.addActor(new CityOption(43, 440, 370));
		group.addActor(new CityOption(44, 460, 340));
		group.addActor(new CityOption(45, 450, 260));
		group.addActor(new CityOption(46, 500, 150));
		group.addActor(new CityOption(47, 400, 160));
		group.addActor(new CityOption(48, 280, 120));
		group.addActor(new CityOption(49, 450, 300));
		group.addActor(new CityOption(50, 340, 190));

		return group;
	}

	/** 城市点击事件 */
	public class CityOption extends Group {
		/**
		 * One listener shared by a city's picture and dot. It writes the round (id), the race
		 * (continent) and state 1, the world-tour mode code that onReshow also uses, then opens
		 * ReadyScreen.
		 */
		public SingleClickListener raceListener = new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				System.out.println("------------------------");
				System.out.println(id);
				Singleton.getIntance().getUserData().setCurrent_round(id);
				Singleton.getIntance().getUserData().setCurrent_race(race);
				Singleton.getIntance().getUserData().setState(1);
				game.setScreen(new ReadyScreen(game));

			}
		};
		/**
		 * x and y are the dot's anchor on the map; race is recomputed from id in the constructor,
		 * so its initializer is always replaced.
		 */
		private int x, y, race = 1, id;
		/**闪烁图*/
		Image imgCity,indexImg;
		public CityOption(int id, int x, int y) {
			this.id = id;
			this.x = x;
			this.y = y;
			// Ten ids per continent: id 1 to 10 gives race 1, id 20 gives 19/10+1 = 2, id 50 gives
			// 5.
			race = (id - 1) / 10 + 1;
			initCity();
		}

		public void initCity() {

			// Ids ending in 1, 2 or 4 to 8 share one picture each across all continents; ids
			// ending in 3, 9 or 0 get a picture of their own and are matched by exact id. For
			// example, id 21 gives 21%10 = 1 and region "313", while id 13 misses every modulo
			// branch and reaches the id == 13 branch, region "323". Every id from 1 to 50 is
			// covered; any other id leaves imgCity null.
			if (id % 10 == 1) {
				imgCity = new Image(dimingRes.res.findRegion("313"));
			} else if (id % 10 == 2) {
				imgCity = new Image(dimingRes.res.findRegion("314"));
			}
			else if (id % 10 == 4) {
				imgCity = new Image(dimingRes.res.findRegion("316"));
			} else if (id % 10 == 5) {
				imgCity = new Image(dimingRes.res.findRegion("317"));
			} else if (id % 10 == 6) {
				imgCity = new Image(dimingRes.res.findRegion("318"));
			} else if (id % 10 == 7) {
				imgCity = new Image(dimingRes.res.findRegion("319"));
			} else if (id % 10 == 8) {
				imgCity = new Image(dimingRes.res.findRegion("320"));
			} 
			else if (id == 3) {
				imgCity = new Image(dimingRes.res.findRegion("315"));
			} 
			else if (id == 9) {
				imgCity = new Image(dimingRes.res.findRegion("321"));
			} 
			else if (id == 10) {
				imgCity = new Image(dimingRes.res.findRegion("322"));
			} 

			else if (id == 13) {
				imgCity = new Image(dimingRes.res.findRegion("323"));
			}
			else if (id == 19) {
				imgCity = new Image(dimingRes.res.findRegion("324"));
			}
			else if (id == 20) {
				imgCity = new Image(dimingRes.res.findRegion("325"));
			}
			else if (id == 23) {
				imgCity = new Image(dimingRes.res.findRegion("326"));
			}
			else if (id == 29) {
				imgCity = new Image(dimingRes.res.findRegion("327"));
			}
			else if (id == 30) {
				imgCity = new Image(dimingRes.res.findRegion("328"));
			}
			else if (id == 33) {
				imgCity = new Image(dimingRes.res.findRegion("329"));
			}
			else if (id == 39) {
				imgCity = new Image(dimingRes.res.findRegion("330"));
			}
			else if (id == 40) {
				imgCity = new Image(dimingRes.res.findRegion("331"));
			}
			else if (id == 43) {
				imgCity = new Image(dimingRes.res.findRegion("332"));
			}
			else if (id == 49) {
				imgCity = new Image(dimingRes.res.findRegion("333"));
			}
			else if (id == 50) {
				imgCity = new Image(dimingRes.res.findRegion("334"));
			}
			// The picture sits 5 left of and 10 above the dot anchor.
			imgCity.setPosition(x - 5, y + 10);
			//首次到下一站提示
			if(Singleton.getIntance().userData.getUser_fuben() == id-1){
				imgCity.setOrigin(imgCity.getWidth()/2, imgCity.getHeight()/2);
				imgCity.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 1),Actions.scaleTo(1f, 1f, 1))));
				isShanshuo = true;
			}
			Image imgDot = new Image(homeRes.res.findRegion("yuan_press"));
			imgDot.setScale(0.2f);
			imgDot.setPosition(x + 35, y);

			// Cities past the next stage are grayed and get no listener. With user_fuben 12,
			// cities 1 to 13 can be tapped and cities 14 and up cannot.
			if(id > Singleton.getIntance().userData.getUser_fuben() + 1){//不可到达
				imgCity.setColor(Color.GRAY);
				imgDot.setColor(Color.GRAY);
			}else{
				imgCity.addListener(raceListener);
				imgDot.addListener(raceListener);

			}
			// The dot is added first so the city picture draws on top of it.
			addActor(imgDot);
			addActor(imgCity);

		}
		/**
		 * Set only by initCity for the pulsing city; Africa reads it to reorder the draw order.
		 */
		boolean isShanshuo;
	}
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// Reuses the atlases LoadingScreen already holds instead of loading them here.
		homeRes=LoadingScreen.homeRes;
		dimingRes=LoadingScreen.dimingRes;
		globalRes=LoadingScreen.globalRes;
		carRes= LoadingScreen.carRes;
		return true;
	}

	@Override
	protected void onReshow() {
		super.onReshow();
		// Skipped until onCreate has created the content area.
		if (neironggroup != null) {
			neironggroup.clear();
			// Rebuilds the content for the selected tab and restores the matching mode code: 1 for
			// world tour, 0 for elite, 2 for ladder. The ladder case re-adds the cached
			// tiantiGroup as is and restarts the cooldown fetch if no countdown is running.
			switch (Integer.parseInt(titleBar.getCurrentTitleBar().getName())) {
			case 0:
				Singleton.getIntance().getUserData().setState(1);
				neironggroup.addActor(worldRace());
				break;
			case 1:
				Singleton.getIntance().getUserData().setState(0);
				neironggroup.addActor(setJingyingGroup());
				break;
			case 2:
				Singleton.getIntance().getUserData().setState(2);
				neironggroup.addActor(tiantiGroup);
				initFreezeTime();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// The countdown runs once per frame, after the stages have been drawn.
		if (isjishi) {
			setJishi();
		}
	}

	/**
	 * 大洲标签
	 */
	public TitleBar setContinent() {
		// Five continent tabs with regions "192" to "196": 192 + i is summed as an int before the
		// string join, so i = 3 gives "195". Registering this screen as ContinentListener routes
		// taps to changeContinent.
		continentT = new TitleBar(true);
		for (int i = 0; i < 5; i++) {
			TitleBarItem item = new TitleBarItem(homeRes.res.findRegion(192 + i + ""), Res.skin.res, "txy");
			continentT.addTitleBarItem(item, false, 5);
		}

		continentT.setContinentLisener(this);
		continentT.setWidth(745);
		return continentT;
	}
	/**
	 * 精英挑战界面
	 * */
	public Group setJingyingGroup() {
		// jingjilistGroup is a field so both arrow handlers can swap the grid in place while the
		// bottom bar stays.
		Group jingyingGroup=new Group();
		//列表
		jingjilistGroup=new Group(); 
		jingyingGroup.addActor(jingjilistGroup);
		jingjilistGroup.addActor(setListView(zhou));
		//底部当前正在
		Group posstionpart = new Group();
		// The spaces in this label leave room for fubenLabel, which is drawn at x 280.
		Label nowLabel = new Label("当前正在       副本", Res.skin.res, "blue");
		nowLabel.setPosition(170, 8);
		posstionpart.addActor(nowLabel);

		//当前列表对应的副本名
		fubenLabel = new Label("亚洲", Res.skin.res, "green");
		fubenLabel.setPosition(280, 8);
		posstionpart.addActor(fubenLabel);

		//task头上的 背景底图
		Group changeTeam = new Group();
		Image imgTaskbg = new Image(homeRes.res.findRegion("ytx"));
		changeTeam.addActor(imgTaskbg);
		//task的具体累别
		dmleft = new Image(homeRes.res.findRegion("192"));
		dmleft.setPosition(50, 5);
		changeTeam.addActor(dmleft);
		//左右箭头
		Image leftArrow = new Image(homeRes.res.findRegion("368"));
		leftArrow.setPosition(20, 10);
		changeTeam.addActor(leftArrow);
		//左箭头点击事件
		changeTeam.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				//循环切换副本阶段
				if(zhou > 1){
					zhou--;
				}else if(zhou == 1){
					zhou = 5;
				}
				// The old grid is discarded and rebuilt for the new page, then the label and
				// neighbour thumbnails follow.
				jingjilistGroup.clear();
				jingjilistGroup.addActor(setListView(zhou));
				refreshDM();
			}
		});
		changeTeam.setPosition(20, 0);
		posstionpart.addActor(changeTeam);
		//右箭头
		Group changeTeam2 = new Group();
		Image imgTaskbg2 = new Image(homeRes.res.findRegion("ytx"));
		changeTeam2.addActor(imgTaskbg2);
		//task的具体累别
		dmright = new Image(homeRes.res.findRegion("192"));
		dmright.setPosition(10, 5);
		changeTeam2.addActor(dmright);
		Image rightArrow = new Image(homeRes.res.findRegion("368"));
		rightArrow.setOrigin(rightArrow.getWidth()/2,rightArrow.getHeight()/2);
		// Scale -1 around the centre mirrors the left-arrow region into a right arrow.
		rightArrow.setScaleX(-1);
		rightArrow.setPosition(105, 10);
		changeTeam2.addActor(rightArrow);
		//操作事件
		changeTeam2.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				//循环切换副本阶段
				if(zhou < 5){
					zhou++;
				}else if(zhou == 5){
					zhou = 1;
				}
				jingjilistGroup.clear();
				jingjilistGroup.addActor(setListView(zhou));

				refreshDM();

			}
		});
		changeTeam2.setPosition(430, 0);
		posstionpart.addActor(changeTeam2);

		refreshDM();
		posstionpart.setPosition(0, 5);
		jingyingGroup.addActor(posstionpart);

		return jingyingGroup;
	}
	/**列表*/
	public ListView setListView(final int count){
		// user_fuben is read as the number of stages cleared. count is the page, 1 to 5.
		final int fuben = Singleton.getIntance().getUserData().getUser_fuben();
		/**
		 * 为了取得上个副本通关的关卡
		 */
		final int count3;
		// In mission 11 the count is reduced by 2 before the page offset is applied.
		if(Singleton.getIntance().getUserData().getUser_missionId() == 11){
			count3 = fuben - 2;
		}else{
			count3 = fuben;
		}
		// Stages cleared inside this page. For example, fuben 13 gives 13 on page 1 (everything
		// open), 3 on page 2 and -7 on page 3 (everything locked).
		final int count2 = count3 - (count - 1)*10;
		System.out.println("副本数"+count2);
		ListView listView = new ListView(960, 400, 20);
		Adapter<HorizontalGroup> adapter = new Adapter<HorizontalGroup>() {

			@Override
			public int getCount() {
				// Two rows of five stages each; the row index is the position.
				return 2;//两行，每行五个关卡
			}

			@Override
			public Actor getView(int position) {
				Group group = new HorizontalGroup();
				((HorizontalGroup) group).setMargin(40);

				// Stage ids are position*5 + (count-1)*10 + 1 + column; page 2, row 1 covers ids
				// 16 to 20.
				if(count2 < 0){ //全设为锁
					Jingyingitem item,item5,item6,item7,item8;
					item = new Jingyingitem(position*5 + (count - 1)*10 + 1, false);
					group.addActor(item);
					item5= new Jingyingitem(position*5 + (count - 1)*10 + 2, false);
					group.addActor(item5);
					item6 = new Jingyingitem(position*5 + (count - 1)*10 + 3, false);
					group.addActor(item6);
					item7= new Jingyingitem(position*5 + (count - 1)*10 + 4, false);
					group.addActor(item7);
					item8 = new Jingyingitem(position*5 + (count - 1)*10 + 5, false);
					group.addActor(item8);
				}else if(count2 <= 9){//部分锁
					// Open stages in this row, clamped to 0..5. With count2 = 3, row 0 opens three
					// stages and row 1 gets 3-5 = -2, clamped to 0. With count2 = 9, row 0 is
					// clamped to 5 and row 1 opens 4. Unlike the world map, the next uncleared
					// stage is not opened.
					int current =count2 - (position) * 5;
					if(current < 0){//防止出现负数
						current = 0;
					}else if(current > 5){
						current = 5;
					}
					for(int i = 0; i < current; i++){
						Jingyingitem item;
						item = new Jingyingitem(position*5 + (count - 1)*10 + 1 + i, true);
						group.addActor(item);
					}
					for(int i = current; i < 5; i++){
						Jingyingitem item = new Jingyingitem(position*5 + (count - 1)*10 + 1 + i, false);
						group.addActor(item);
					}
				}else if(count2 >= 10){//全开
					Jingyingitem item,item5,item6,item7,item8;
					item = new Jingyingitem(position*5 + (count - 1)*10 + 1, true);
					group.addActor(item);
					item5= new Jingyingitem(position*5 + (count - 1)*10 + 2, true);
					group.addActor(item5);
					item6 = new Jingyingitem(position*5 + (count - 1)*10 + 3, true);
					group.addActor(item6);
					item7= new Jingyingitem(position*5 + (count - 1)*10 + 4, true);
					group.addActor(item7);
					item8 = new Jingyingitem(position*5 + (count - 1)*10 + 5, true);
					group.addActor(item8);
				}

				return group;
			}
		};
		listView.setAdapter(adapter);
		listView.setPosition(0, 0);
		return listView;
	}


	/**
	 * 大洲切换点击响应事件
	 */
	@Override
	public void changeContinent(Actor actor) {
		// The tab's name must parse as an int (0 to 4); clearing first keeps exactly one
		// continent's cities in conGroup.
		switch (Integer.parseInt(actor.getName())) {
		case 0:
			conGroup.clear();
			conGroup.addActor(Asia());
			break;
		case 1:
			conGroup.clear();
			conGroup.addActor(Africa());
			break;
		case 2:
			conGroup.clear();
			conGroup.addActor(SorthAmerica());
			break;
		case 3:
			conGroup.clear();
			conGroup.addActor(NorthAmerica());
			break;
		case 4:
			conGroup.clear();
			conGroup.addActor(Europe());
			break;
		default:
			break;
		}
	}



	/**
	 * 竞赛级别转换
	 */
	public String getLevel(int level) {
		// Car levels 1 to 6 map to E, D, C, B, A and S; any other value returns null, which
		// Competitor's string join shows as "null".
		String str = null;
		switch (level) {
		case 1:
			str = "E";
			break;
		case 2:
			str = "D";
			break;
		case 3:
			str = "C";
			break;
		case 4:
			str = "B";
			break;
		case 5:
			str = "A";
			break;
		case 6:
			str = "S";
			break;

		default:
			break;
		}
		return str;

	}
	/** 副本背景 及切换 */
	private void refreshDM() {
		// Page p uses region 191+p, and the two thumbnails show the neighbouring pages with
		// wraparound. Page 1 shows 196 (page 5) on the left and 193 (page 2) on the right; page 3
		// shows 193 and 195.
		int leftIndex = 0, rightIndex = 0;
		switch (zhou) {
		case 1:
			fubenLabel.setText("香港");
			leftIndex = 196;
			rightIndex = 193;
			break;
		case 2:
			fubenLabel.setText("日本");
			leftIndex = 192;
			rightIndex = 194;
			break;
		case 3:
			fubenLabel.setText("美国");
			leftIndex = 193;
			rightIndex = 195;
			break;
		case 4:
			fubenLabel.setText("法国");
			leftIndex = 194;
			rightIndex = 196;
			break;
		case 5:
			fubenLabel.setText("英国");
			leftIndex = 195;
			rightIndex = 192;
			break;
		default:
			break;
		}
		dmleft.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion(leftIndex + "")));
		dmright.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion(rightIndex + "")));


	}

	/** 挑战对手返回 */
	@Request("pkFrifalse")
	public void pkFrifalse(@SrcParam JSONObject object) {
		// Runs on the server's reply to the "pkFrifalse" request a challenge button sends. State 2
		// is the ladder mode code.
		Singleton.getIntance().getUserData().setState(2);//Mode
		int tiaozhan_user_count = Singleton.getIntance().getUserData().getUser_challengecount();
		try {
			// The opponent id, the name and then the local count decrement are set in that order,
			// so a missing field skips the steps after it. ReadyScreen opens either way and is
			// given the raw reply.
			Singleton.getIntance().getUserData().setEnery_id(object.getInt("user_id"));//保存对手ID
			Singleton.getIntance().getUserData().setEnery_name(object.getString("user_nickname"));//保存对手名字
			Singleton.getIntance().getUserData().setUser_challengecount(tiaozhan_user_count - 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		game.setScreen(new ReadyScreen(game,object));

	}

	/** 世界巡回赛 */
	public Group worldRace() {
		// Clears the shared conGroup before the current continent's cities are put back into it.
		conGroup.clear();
		int i = 1;
		// Shows the continent of the next stage: user_fuben 23 gives 23/10+1 = 3 (cities 21 to
		// 30); 50 or more stays on the last continent, 5.
		if(Singleton.getIntance().getUserData().getUser_fuben() < 50){
			i = (Singleton.getIntance().getUserData().getUser_fuben()/10) + 1;
		}else{
			i = 5;
		}
		Group worldRaceGroup=new Group();
		// Must exist before the continent builder below runs, because that builder replaces this
		// image's drawable.
		continent = new Image(globalRes.res.findRegion("m0"+i));
		continent.setPosition(15, 50);
		continent.setSize(932, 382);
		worldRaceGroup.addActor(continent);
		switch (i) {
		case 1:
			conGroup.addActor(Asia());
			break;
		case 2:
			conGroup.addActor(Africa());
			break;
		case 3:
			conGroup.addActor(SorthAmerica());
			break;
		case 4:
			conGroup.addActor(NorthAmerica());
			break;
		case 5:
			conGroup.addActor(Europe());
			break;
		default:
			break;
		}


		// scene2d's addActor detaches conGroup from the group built by the previous call before
		// attaching it here.
		worldRaceGroup.addActor(conGroup);
		TitleBar continent2 = setContinent();
		// The fresh bar's default current item is deselected, then the item named i-1 is made
		// current so the bar matches the continent shown.
		continent2.getCurrentTitleBar().setSelected(false);
		SnapshotArray<Actor> titleBarItems = continent2.getChildren();
		//确定当前大洲
		for(int j=0;j<titleBarItems.size;j++){
			if(titleBarItems.get(j) instanceof TitleBarItem){
				if(titleBarItems.get(j).getName().equals(i-1+"")){
					continent2.currentTitleBar = (TitleBarItem) titleBarItems.get(j);
					continent2.currentTitleBar.setSelected(true);
				}
			}
		}
		continent2.setPosition(100, 25);
		worldRaceGroup.addActor(continent2);

		return worldRaceGroup;
	}

	/**
	 * 天梯赛 
	 */
	public void setTiantiGroup() {
		// Same fetch-then-post sequence as the mission-10 path in onCreate, except that only the
		// first successful reply replaces the content, starts the cooldown and hides the hand.
		// Later replies just refresh the cached tiantiGroup.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final JSONObject jsonObject = (JSONObject) game.post("getInfo", 0);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							//排名信息
							tiantiGroup = new Group();
							Group lefttopGroup = setlefttopGroup(jsonObject);
							tiantiGroup.addActor(lefttopGroup); 
							//选手信息
							Group emptyGroup = new Group();
							Group competitorGroup = SetcompetitorGroup(jsonObject);
							competitorGroup.setPosition(0, 10);
							tiantiGroup.addActor(competitorGroup);
							tiantiGroup.addActor(emptyGroup);
							//十大排名
							Group toplistGroup = settoplistGroup(jsonObject);
							toplistGroup.setPosition(20,50);
							toplistGroup.setTouchable(Touchable.childrenOnly);
							tiantiGroup.addActor(toplistGroup);
							Group emptyGroup2 = new Group();
							tiantiGroup.addActor(emptyGroup2);
							
							// ischangeTitleBar is read and set only on the render thread here, so
							// the ladder is installed once.
							if(!ischangeTitleBar){
								ischangeTitleBar = true;
								neironggroup.clear();
								neironggroup.addActor(tiantiGroup);
								initFreezeTime();
								imgIndex.setVisible(false);
							}

						}
					});


				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 天梯对手 */
	public Group SetcompetitorGroup(JSONObject jsonObject){
		Group competitorGroup = new Group();
		HorizontalGroup hGroup = new HorizontalGroup();
		hGroup.setMargin(170);
		//选手的载入
		try {
			// Entries are treated as sorted by rank, so index i holds rank i+1.
			JSONArray carsArray = jsonObject.getJSONArray("carsArray");
			//判断数据量
			if(carsArray.length() > 4){
				//判断自己排名
				if(myRank > 4){
					for(int i=0; i<4; i++){
						JSONObject carData = carsArray.getJSONObject(myRank - 5 + i);
						JSONObject carObject = Singleton.getIntance().cars.carMap.get(carData.getInt("car_id"));
						Competitor competitor = new Competitor(myRank - 4 + i, carData.getInt("user_id"), carData.getString("user_nickname"), carData.getInt("car_id"), carObject.getInt("level"));
						hGroup.addActor(competitor);
					}
				}else{
					// Ranked 1st to 4th, the user sees the first five entries minus their own, so
					// normally four rivals.
					for(int i=0; i<5; i++){
						JSONObject carData = carsArray.getJSONObject(i);
						JSONObject carObject = Singleton.getIntance().cars.carMap.get(carData.getInt("car_id"));
						if(carData.getInt("user_id") == Singleton.getIntance().getUserData().getUser_id()){
						}else{
							Competitor competitor = new Competitor(i+1, carData.getInt("user_id"), carData.getString("user_nickname"), carData.getInt("car_id"), carObject.getInt("level"));
							hGroup.addActor(competitor);
						}

					}
				}
			}else{//数据不足
				// With fewer than five entries, every entry except the user's own is shown.
				for(int i=0; i<carsArray.length(); i++){
					JSONObject carData = carsArray.getJSONObject(i);
					JSONObject carObject = Singleton.getIntance().cars.carMap.get(carData.getInt("car_id"));
					if(carData.getInt("user_id") == Singleton.getIntance().getUserData().getUser_id()){//过滤自己
					}else{
						Competitor competitor = new Competitor(i+1, carData.getInt("user_id"), carData.getString("user_nickname"), carData.getInt("car_id"), carObject.getInt("level"));
						hGroup.addActor(competitor);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		hGroup.setPosition(240, 220);
		competitorGroup.addActor(hGroup);
		return competitorGroup;
	}
	/**
	 * 选手属性
	 * */
	public class Competitor extends Group{
		public Competitor(int rank, final int user_id,String nickname, int carId,int level){
			// A rival card: background, rank, level letter, nickname, car picture and a challenge
			// button.
			TextureAtlas.AtlasRegion region = homeRes.res.findRegion("202");
			Image bgImg = new Image(region);
			//排名
			Label rankLabel = new Label("No"+rank, Res.skin.res, "default");
			rankLabel.setPosition(50, 160);
			//车型等级底框
			TextureAtlas.AtlasRegion findRegion = homeRes.res.findRegion("2021");
			Image carLe = new Image(findRegion);
			carLe.setPosition(0, 3);
			//名字
			Label carNameLabel = new Label(nickname, Res.skin.res, "black");
			carNameLabel.setPosition(20, 5);
			//车型等级
			Label carLeve = new Label(CompetitionScreen.this.getLevel(level)+"", Res.skin.res, "default");
			carLeve.setPosition(140, 160);
			TextButton btnChallage = new TextButton(homeRes.res.findRegion("201"), "red");
			btnChallage.setPosition(btnChallage.getOriginX() + 30, btnChallage.getOriginY() - 45);
			btnChallage.addListener(new SingleClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					// The cooldown is checked first and the challenge count second. The count is
					// decremented only when the server's reply reaches pkFrifalse.
					if(zaixian_shijian > 0){
						ToastHelper.make().showWithAction("冷却时间未到，请稍后挑战", Color.BLACK);
					}else{
						/**
						 * 挑战次数是否满足挑战
						 */
						if (Singleton.getIntance().getUserData().getUser_challengecount()>0) {
							JSONObject object = new JSONObject();
							try {
								object.put("friid", user_id);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The reply to this send is handled by pkFrifalse above.
							game.send("pkFrifalse", object);

						} else {
							ToastHelper.make().showWithAction("没有足够的挑战次数！",Color.BLACK);
						}
					}
				}
			});
			addActor(bgImg);
			addActor(carLe);
			addActor(carNameLabel);
			addActor(btnChallage);
			addActor(rankLabel);
			
			// The car region is named by car_id minus 5000; for example, car_id 5012 gives "12".
			Image carImage = new Image(carRes.res.findRegion(String.valueOf(carId-5000)));
			carImage.setScale(0.35f);
		
			carImage.setPosition(20, 50);
			addActor(carImage);

			// The group reports 80% of the background's width and height as its size; its children
			// are not scaled.
			setSize(bgImg.getImageWidth()*0.8f, bgImg.getHeight()*0.8f);

		}
	}

	/**
	 * 返回天梯上十大排名值
	 */
	public class SetplayermsgGroup extends Group {
		/**
		 * One leaderboard row. index is zero-based and shown as index+1; the last column always
		 * shows the fixed text "90".
		 */
		public SetplayermsgGroup(int index, String name, int capacity, int buy, int big) {

			//单元格
			Image bgImg =new Image(new NinePatch(homeRes.res.findRegion("438"), 10, 10, 10, 10));
			// The 900x30 background sets the row size but is hidden.
			bgImg.setSize(900, 30);
			bgImg.setVisible(false);
			addActor(bgImg);
			setSize(bgImg.getWidth(), bgImg.getHeight());
			//排名
			Label rank = new Label((index + 1) + "", Res.skin.res);
			rank.setColor(Color.ORANGE);
			rank.setPosition(35, 5);
			//名字
			Label nc = new Label(name, Res.skin.res);
			nc.setColor(Color.ORANGE);
			nc.setPosition(210, 5);
			//能力
			Label allbuy = new Label(capacity + "", Res.skin.res);
			allbuy.setColor(Color.ORANGE);
			allbuy.setPosition(440, 5);
			//胜/负
			Label gradeup = new Label(buy+"/"+big, Res.skin.res);
			gradeup.setColor(Color.ORANGE);
			gradeup.setPosition(610, 5);
			//分数
			Label grade = new Label("90", Res.skin.res);
			grade.setColor(Color.ORANGE);
			grade.setPosition(830, 5);

			addActor(rank);
			addActor(nc);
			addActor(allbuy);
			addActor(gradeup);
			addActor(grade);

		}
	}
	public TitleBar setTitleBar(){
		titleBar = new TitleBar(true);
		// Only i = 0 and i = 1 add tabs (regions "189" and "190"), so this bar holds two items.
		for (int i = 0; i < 3; i++) {
			if(i == 2){
				
			}else{
				TitleBarItem item = new TitleBarItem(homeRes.res.findRegion(189 + i + ""), Res.skin.res);
				titleBar.addTitleBarItem(item, false, -30);
			}

		}
		titleBar.setTitleBarListener(this);
		titleBar.setSize(489,40);
		return titleBar;
	}
	/**
	 * titleBar 标签切换点击事件 
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
		// Each case clears the content area and installs the new content, except the first ladder
		// selection, which clears it only once the fetch returns. Unlike onReshow, no mode code is
		// written here.
		switch (Integer.parseInt(actor.getName())) {
		case 0:
			/**
			 * 世界巡回赛
			 */
			neironggroup.clear();
			neironggroup.addActor(worldRace());
			break;
		case 1:
			/**
			 * 精英挑战
			 */
			neironggroup.clear();
			neironggroup.addActor(setJingyingGroup());
			//新手教程
			if(Singleton.getIntance().getUserData().getUser_missionId() == 11){
				// In mission 11 the hand moves to point at the elite grid.
				imgIndex.setPosition(120, 150);
			}
			break;
		case 2:
			
			
			/**
			 * 天梯赛
			 */
			if(!ischangeTitleBar){
				setTiantiGroup();
			}else{
				neironggroup.clear();
				neironggroup.addActor(tiantiGroup);
				initFreezeTime();
				imgIndex.setVisible(false);
			}

			break;
		}
	}

	private void setJishi() {
		long vTime = System.currentTimeMillis();
		// For example, an end time 65,000 ms ahead shows "01:05".
		zaixian_shijian = startTime - vTime;
		if (timeLabel != null) {
			// Once the remaining time is no longer positive, ticking stops and the label shows
			// "00:00" in red. If timeLabel is null nothing is shown and ticking continues.
			if (zaixian_shijian > 0) {
				timeLabel.setText(getTime(zaixian_shijian));
			} else {
				isjishi = false;
				timeLabel.setText(getTime(zaixian_shijian));
				timeLabel.setColor(Color.RED);
			}
		}
	}

	/** 排名信息 */
	public Group setlefttopGroup(JSONObject jsonObject) {
		Group lefttopGroup=new Group();
		try {
			// On a JSON error the previous myRank and todayRace are kept.
			myRank = jsonObject.getInt("myrank");
			todayRace = jsonObject.getInt("dayRace");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//排名奖励
		int jiangli = UplevelData.elevator(myRank);
		//排名
		Label titleIntegral_tiaozhan = new Label("我的排名:", Res.skin.res, "blue");
		titleIntegral_tiaozhan.setPosition(20, 380);

		Label l_icon_integral_tiaozhan = new Label(myRank+"", Res.skin.res, "pink");
		l_icon_integral_tiaozhan.setPosition(150, 380);
		//排名奖励
		Label titleIntegral = new Label("排名奖励:", Res.skin.res, "blue");
		titleIntegral.setPosition(20, 340);
		Label l_icon_integral = new Label(jiangli+"", Res.skin.res, "pink");
		l_icon_integral.setPosition(150, 340);
		//剩余奖励次数
		int cishu = Singleton.getIntance().userData.getUser_challengecount();
		Label titleIntegral_cishu = new Label("剩余奖励次数:", Res.skin.res, "blue");
		titleIntegral_cishu.setPosition(20, 300);
		//剩余次数
		Label l_icon_integral_cishu = new Label(cishu + "", Res.skin.res, "pink");
		l_icon_integral_cishu.setPosition(180, 300);

		//冷却时间
		Label titleIntegral_CoolTime = new Label("冷却时间:", Res.skin.res, "blue");
		titleIntegral_CoolTime.setPosition(20, 260);
		// Replaces the field, so setJishi always writes to the label of the most recently built
		// ladder.
		timeLabel = new Label("00:00", Res.skin.res, "pink");
		timeLabel.setPosition(140, 260);

		lefttopGroup.addActor(titleIntegral_tiaozhan);
		lefttopGroup.addActor(l_icon_integral_tiaozhan);
		lefttopGroup.addActor(titleIntegral);
		lefttopGroup.addActor(l_icon_integral);
		lefttopGroup.addActor(titleIntegral_cishu);
		lefttopGroup.addActor(l_icon_integral_cishu);
		//固定文字
		lefttopGroup.addActor(titleIntegral_CoolTime);
		lefttopGroup.addActor(timeLabel);
		return lefttopGroup;
	}

	public Group settoplistGroup(JSONObject jsonObject) {
		Group toplistGroup=new Group();
		// The header pictures at x 20, 200, 430, 610 and 820 line up with the row columns in
		// SetplayermsgGroup at 35, 210, 440, 610 and 830.
		toplistGroup.setSize(920, 130);
		//十大排名的背景图
		Image mainBg = new Image(new NinePatch(homeRes.res.findRegion("62"), 40, 40, 40, 40));
		mainBg.setSize(920, 130);
		mainBg.setPosition(0, 0);
		toplistGroup.addActor(mainBg);

		Image phBg2 = new Image(homeRes.res.findRegion("203"));
		phBg2.setPosition(20, 100);
		toplistGroup.addActor(phBg2);
		Image phBg3 = new Image(homeRes.res.findRegion("204"));
		toplistGroup.addActor(phBg3);
		phBg3.setPosition(200, 100);

		Image phBg4 = new Image(homeRes.res.findRegion("205"));
		toplistGroup.addActor(phBg4);

		phBg4.setPosition(430, 100);
		Image phBg5 = new Image(homeRes.res.findRegion("206"));
		phBg5.setPosition(610, 100);
		toplistGroup.addActor(phBg5);

		Image phBg6 = new Image(homeRes.res.findRegion("207"));
		phBg6.setPosition(820, 100);
		toplistGroup.addActor(phBg6);

		toplistGroup.addActor(setlistmsgGroup(jsonObject));

		return toplistGroup;
	}
	public Group setlistmsgGroup(JSONObject jsonObject){
		Group listmsgGroup=new Group();
		ListView listMsg = new ListView(900, 90, 0);
		// Passing false twice leaves scrolling enabled on both axes.
		listMsg.getScrollPane().setScrollingDisabled(false, false);
		//列表区域
		listMsg.setPosition(0, 10);

		try {
			final JSONArray carsRank = jsonObject.getJSONArray("carsRank");
			//判断人数
			if(carsRank.size() < 20){
				Adapter<Group> adapter = new Adapter<Group>() {

					@Override
					public int getCount() {
						return carsRank.size();
					}

					@Override
					public Actor getView(int position) {
						SetplayermsgGroup setplayermsgGroup = null;
						try {
							JSONObject info = carsRank.getJSONObject(position);
							// If an entry lacks a field, the adapter returns null for that
							// position.
							setplayermsgGroup = new SetplayermsgGroup(position, info.getString("user_nickname"), info.getInt("capacity"), info.getInt("user_win"), info.getInt("user_lose"));
						} catch (JSONException e) {
							e.printStackTrace();
						}						
						return setplayermsgGroup;
					}
				};

				listMsg.setAdapter(adapter);
			}else{

				for (int i = 0; i < 20; i++) {
					try {
						JSONObject info = carsRank.getJSONObject(i);
						SetplayermsgGroup pm = new SetplayermsgGroup(i, info.getString("user_nickname"), info.getInt("capacity"), info.getInt("user_win"), info.getInt("user_lose"));
						listMsg.add(pm);
					} catch (JSONException e) {
						e.printStackTrace();
					}	

				}
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

		listmsgGroup.setSize(900, 90);
		listmsgGroup.addActor(listMsg);
		return listmsgGroup;
	}

	// 格式化时间
	public String getTime(long time) {
		// Negative times count as zero, and milliseconds are truncated to whole seconds.
		time = time < 0 ? 0 : time;
		time /= 1000L;

		// The hour count is computed but then overwritten, so whole hours are dropped. For
		// example, 3,725,000 ms gives 3725 s, then 125 s after the hour, shown as "02:05".
		int m = (int) (time / 3600L);
		time = time % 3600L;
		m = (int) (time / 60L);
		int s = (int) (time % 60L);

		return String.format("%02d:%02d", m, s);
	}
	/** 初始化时间 */
	private void initTime(long startTime) {
		// Sets the end moment and starts per-frame ticking; the label turns white again after an
		// earlier red. Requires timeLabel, so the ladder must be built first.
		this.startTime = startTime;
		zaixian_shijian = 0;
		isjishi = true;
		timeLabel.setColor(Color.WHITE);
	}

	public void initFreezeTime() {
		//时间
		if (!isjishi ) {
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The reply's "user_challengetime" is compared with
							// System.currentTimeMillis, so it is treated as an epoch time in
							// milliseconds.
							final JSONObject cartcount = (JSONObject) game.post("getRefreshTime", 0);
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									if (cartcount != null) {
										try {
											//后台返回的时间
											long shijian = cartcount.getLong("user_challengetime");
											//当前时间
											long currentTime = System.currentTimeMillis();
											//判断服务器时间是否大于当前时间
											if (currentTime < shijian) {
												// Equals shijian, apart from the gap between the two
												// clock reads.
												long a = System.currentTimeMillis()+(shijian-currentTime);
												initTime(a);

											} else {
												// A past end time passes 0, so the first setJishi
												// finds nothing left and shows "00:00" in red.
												initTime(0);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});


						} catch (TimeroutException e1) {
							e1.printStackTrace();
						}

					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 精英模式 索引
	 */
	public class Jingyingitem extends Group {

		private Image bg;
		private int race = 1, id;

		/**
		 * Same id-to-race rule and the same id-to-picture table as CityOption; an id outside 1 to
		 * 50 leaves img null.
		 */
		public Jingyingitem(int id,boolean click) {
			this.id = id;
			race = (this.id - 1) / 10 + 1;//属于第几大洲

			// spin is never made visible; its 0.3 s spin only delays the screen change after a
			// tap.
			final Image spin = new Image(homeRes.res.findRegion("29"));
			spin.setOrigin(spin.getWidth()/2, spin.getHeight()/2);
			spin.setVisible(false);
			addActor(spin);
			bg = new Image(homeRes.res.findRegion("29"));
			bg.setPosition(spin.getWidth()/2 - bg.getWidth()/2, 22);
			
			addActor(bg);
			Image img = null;
			if (this.id % 10 == 1) {
				img = new Image(dimingRes.res.findRegion("313"));
			} else if (this.id % 10 == 2) {
				img = new Image(dimingRes.res.findRegion("314"));
			}
			else if (this.id % 10 == 4) {
				img = new Image(dimingRes.res.findRegion("316"));
			} else if (this.id % 10 == 5) {
				img = new Image(dimingRes.res.findRegion("317"));
			} else if (this.id % 10 == 6) {
				img = new Image(dimingRes.res.findRegion("318"));
			} else if (this.id % 10 == 7) {
				img = new Image(dimingRes.res.findRegion("319"));
			} else if (this.id % 10 == 8) {
				img = new Image(dimingRes.res.findRegion("320"));
			} 
			else if (this.id == 3) {
				img = new Image(dimingRes.res.findRegion("315"));
			} 
			else if (this.id == 9) {
				img = new Image(dimingRes.res.findRegion("321"));
			} 
			else if (this.id == 10) {
				img = new Image(dimingRes.res.findRegion("322"));
			} 

			else if (this.id == 13) {
				img = new Image(dimingRes.res.findRegion("323"));
			}
			else if (this.id == 19) {
				img = new Image(dimingRes.res.findRegion("324"));
			}
			else if (this.id == 20) {
				img = new Image(dimingRes.res.findRegion("325"));
			}
			else if (this.id == 23) {
				img = new Image(dimingRes.res.findRegion("326"));
			}
			else if (this.id == 29) {
				img = new Image(dimingRes.res.findRegion("327"));
			}
			else if (this.id == 30) {
				img = new Image(dimingRes.res.findRegion("328"));
			}
			else if (this.id == 33) {
				img = new Image(dimingRes.res.findRegion("329"));
			}
			else if (this.id == 39) {
				img = new Image(dimingRes.res.findRegion("330"));
			}
			else if (this.id == 40) {
				img = new Image(dimingRes.res.findRegion("331"));
			}
			else if (this.id == 43) {
				img = new Image(dimingRes.res.findRegion("332"));
			}
			else if (this.id == 49) {
				img = new Image(dimingRes.res.findRegion("333"));
			}
			else if (this.id == 50) {
				img = new Image(dimingRes.res.findRegion("334"));
			}

			// The stage picture is centred horizontally on the spin image's width.
			img.setPosition(spin.getWidth()/2 - img.getWidth()/2, 45);
			addActor(img);
			if(click){
				addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						spin.addAction(Actions.sequence(Actions.rotateBy(360, 0.3f),Actions.run(new Runnable() {

							@Override
							public void run() {
								// setClick is empty; state 0 (the elite mode code), round and race
								// are written after it and before ReadyScreen opens.
								setClick();
								/**
								 * 0代表精英
								 */
								Singleton.getIntance().getUserData().setState(0);
								/**
								 * 副本关卡
								 */
								Singleton.getIntance().getUserData().setCurrent_round(id);
								System.out.println("jingying:"+id);
								/**
								 * 副本阶段
								 * 
								 */
								Singleton.getIntance().getUserData().setCurrent_race(race);
								game.setScreen(new ReadyScreen(game));
							}
						})));
					}

				});
			}else{
				// Locked stages get a grayed background and no listener.
				bg.setColor(Color.GRAY);
			}
			// Height adds 20 to the spin image's height.
			setSize(spin.getWidth(), spin.getHeight()+20);
		}
		public void setClick(){}
		public void setNonClick(){}

	}
}
