/*
 * Screen where the player spends a sponsor card, or hcoin for a double contract, to sign a
 * contract whose price depends on a contract grade. setBottomGroup and setContextGroup build the
 * grade bar and the offer panel, and a background thread fetches the card count. refresh copies
 * grade, progress, card count and price into the labels. A click locks further clicks and hands
 * item 1069 or 1070 to Bag, whose useEquip callback updates money, grade and progress in the
 * shared user data and then unlocks the buttons. Missions 13 and 15 change the stage and a pointer
 * image along the way.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.bag.Bag;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ProgressBar;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

public class SponsorScreen extends BaseScreen implements Bag.BagInterface {

	public SponsorScreen(Game game) {
		super(game);
	}

	private Res<TextureAtlas> homeRes;
	/**
	 * Price per contract grade: grade g uses index g - 1, so grade 1 costs 7000 and grade 20 costs
	 * 1544000. The 20 entries match the grade cap of 20 applied in useEquip.
	 */
	private Integer[] contractprice = new Integer[] { 7000, 9000, 12000,
			17000, 22000, 29000, 39000, 51000, 68000, 91000, 121000, 160000,
			212000, 282000, 374000, 497000, 660000, 876000, 1163000, 1544000 };
	/**
	 * Contracts signed toward the next grade; reset to 0 on each grade-up.
	 */
	private int contractcount = 0;

	public int cardcount = 0;
	/**
	 * Cleared by a button click before calling Bag and set again at the end of useEquip, so
	 * further clicks are ignored until the callback arrives.
	 */
	boolean isclick = true;
	String contextString = "金币不够了吗? 来签一份赞助合同吧!\n只要花费1张马行赞助卡就能得到金币:\n签双份合同所得收益翻倍，需花费100钻石。";
	String cardString = "所持马行赞助卡:10";
	private ProgressBar hetongBar;
	private Label hetongLabel;
	private int grade;

	/**
	 * Static, so it outlives this screen; set when a contract is signed during mission 13.
	 */
	public static boolean did = false;

	CustomStage stage;
	Image imgIndex;
	boolean isGoto;
	/**
	 * Builds the stage up front and links it to the home screen. The one-argument constructor
	 * leaves stage null for onCreate to create.
	 */
	@SuppressWarnings("deprecation")
	public SponsorScreen(Game game, HomeScreen screen, boolean isGoto) {
		super(game);
		this.isGoto = isGoto;
		stage = new CustomStage();
		stage.setIsgoto(isGoto);
		addStage(stage);
		addProcessor(stage);
		stage.setAI(screen);
		CustomStage.whichScreen = 5;
	}

	/**
	 * Blocking request for the count of item 1069, run on the thread started in setContextGroup.
	 * The reply is applied through Gdx.app.postRunnable, so cardcount and cardLabel change on the
	 * render thread. A null reply changes nothing and a non-zero code shows a toast. A timeout
	 * only prints its stack trace, leaving the label at its placeholder text.
	 */
	private void getCard() {
		JSONObject object = null;
		try{
			object = new JSONObject();
			try {
				object.put("goodid", 1069);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject cartcount = (JSONObject) game.post("getcartcount", object);
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					try {
						if(cartcount != null){
							if (cartcount.getInt("code") == 0) {
								int count = 0;
								try {
									count = cartcount.getInt("count");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								cardcount = count;
								cardLabel.setText("所持马行赞助卡:" + count);
							} else {
								ToastHelper.make().showWithAction("获取卡片数量失败",
										Color.BLACK);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}catch (TimeroutException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getBagAfter(JSONObject object) {

	}

	@Override
	protected void onCreate() {
		// The one-argument constructor creates no stage, so one is made here.
		if (stage == null) {
			stage = new CustomStage();
			stage.setIsgoto(isGoto);
			addStage(stage);
			addProcessor(stage);
		}
		// Both groups must exist before refresh, which writes into hetongLabel, hetongBar,
		// cardLabel and priceLabel. Both also read homeRes, so onLoadResource must have run first.
		Group g = setBottomGroup();
		stage.addActor(g);
		g.setPosition(0, 0);

		Group contextGroup = setContextGroup();
		stage.addActor(contextGroup);
		// Evaluates to y = 60.
		contextGroup.setPosition(20, 550 - 490);
		
		// Mission 15 in status 1 is moved to status 2 in the user data and sent through game.send.
		if(Singleton.getIntance().getUserData().getUser_missionId() == 15 
				&& Singleton.getIntance().getUserData().getUser_missionStatus() == 1){
			Singleton.getIntance().userData.setUser_missionStatus(2);
			game.send("updateMissionStatus", 2);
		}
		refresh();
		
		stage.setTitle("", "370");
		//智能指引图片 
		imgIndex = new Image(homeRes.res.findRegion("440"));
		imgIndex.setOrigin(0, imgIndex.getHeight()/2);
		imgIndex.setTouchable(Touchable.disabled);
		imgIndex.setRotation(-90);
		imgIndex.addAction(Actions.forever(
				Actions.sequence(
					Actions.alpha(0.2f, 1f),
					Actions.alpha(1f, 1f)
				)
			));
		imgIndex.setScale(0.6f);
		imgIndex.setVisible(false);
		stage.addActor(imgIndex);
		
		// In mission 13 the stage is hidden and the pointer parked at (390, 180); a click on
		// either button calls stage.appear again.
		if(Singleton.getIntance().getUserData().getUser_missionId() == 13){
			imgIndex.setPosition(390, 180);
			stage.disappear();
		}
	}

	Label priceLabel;

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// Borrows the atlas already loaded by LoadingScreen; homeRes must be set before onCreate
		// uses it.
		this.homeRes = LoadingScreen.homeRes;
		return false;
	}

	public Group setBottomGroup() {
		Group bottomGroup = new Group();
		bottomGroup.setSize(960, 50);

		grade = Singleton.getIntance().getUserData().getUser_contractgrade();
		contractcount = Singleton.getIntance().getUserData()
				.getUser_contractcount();
		hetongLabel = new Label("合同等级:" + grade, Res.skin.res, "default");
		hetongLabel.setFontScale(0.8f);
		hetongLabel.setPosition(590, 15);
		bottomGroup.addActor(hetongLabel);
		hetongBar = new ProgressBar(homeRes.res.findRegion("69"));
		hetongBar.setBackgroundRegion(homeRes.res.findRegion("68"));
		hetongBar.setPercent(0);
		// Contracts needed per grade grow by 25: grade 1 needs 5 and grade 2 needs 30. With grade
		// 2 and 11 contracts the bar goes to (int)(11 / 30f * 100) = 36 percent.
		int max = 5 + (grade - 1) * 25;
		int percent = (int) ((contractcount / (float) max) * 100);
		hetongBar.processTo(percent);
		hetongBar.setPosition(700, 20);
		bottomGroup.addActor(hetongBar);
		return bottomGroup;
	}

	Label cardLabel;

	public Group setContextGroup() {
		Group contextGroup = new Group();
		contextGroup.setSize(960, 400);

		Image men = new Image(LoadingScreen.roleRes.res.findRegion("n002"));
		men.setOrigin(men.getWidth() / 2, men.getHeight() / 2);
		men.setScaleX(1);
		men.setPosition(-300, 50);
		contextGroup.addActor(men);
		// Slides the figure in from x = -300 to (40, 20) over half a second.
		men.addAction(Actions.moveTo(40, 20, 0.5f));

		// 文本
		Label context = new Label(contextString, Res.skin.res);
		context.setFontScale(0.9f);
		context.setColor(Color.valueOf("bd7421"));
		context.setPosition(360, 180);
		contextGroup.addActor(context);
		priceLabel = new Label("9999999999", Res.skin.res, "green");
		priceLabel.setFontScale(0.8f);
		priceLabel.setPosition(750, 210);
		contextGroup.addActor(priceLabel);
		cardLabel = new Label(cardString, Res.skin.res);
		cardLabel.setFontScale(0.8f);
		cardLabel.setPosition(80, 15);
		// Added to the stage rather than to contextGroup, so (80, 15) is in stage coordinates and
		// not shifted by the group's offset.
		stage.addActor(cardLabel);
		// 按钮
		TextButton setOne = new TextButton(homeRes.res.findRegion("372"), "red");
		TextButton setTwo = new TextButton(homeRes.res.findRegion("373"), "red");
		setOne.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (isclick) {
					// cardcount stays 0 until getCard's reply arrives, so an early click only
					// shows the toast.
					if (cardcount <= 0) {
						ToastHelper.make().showWithAction("马行赞助卡不够,无法签合同",
								Color.GREEN);
						return;
					}
					if (grade < 20) {
						isclick = false;
						// The grade change happens later, in useEquip, when Bag reports back. In
						// mission 13 this also marks did, shows the stage and turns the pointer
						// upright at (800, 430).
						Bag.useEquip(1069, SponsorScreen.this);
						if(Singleton.getIntance().getUserData().getUser_missionId() == 13){
							did = true;
							stage.appear();
							imgIndex.setRotation(0);
							imgIndex.setPosition(800, 430);
							imgIndex.setVisible(true);
						}
					} else {
						ToastHelper.make().showWithAction("合同等级达到上限", Color.GREEN);
					}
				}
			}
		});

		setTwo.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (isclick) {
					// The double contract is gated on hcoin, not on cards.
					if (Singleton.getIntance().getUserData().getUser_hcoin() < 50) {
						ToastHelper.make().showWithAction("钻石不够,无法签双份合同",
								Color.BLACK);
						return;
					}
					if (grade < 20) {
						isclick = false;
						Bag.useEquip(1070, SponsorScreen.this);
						if(Singleton.getIntance().getUserData().getUser_missionId() == 13){
							did = true;
							stage.appear();
						}
					} else {
						ToastHelper.make().showWithAction("合同等级达到上限",
								Color.BLACK);
					}
				}
			}
		});

		setOne.setPosition(320, 40);
		setTwo.setPosition(700, 40);
		contextGroup.addActor(setOne);
		contextGroup.addActor(setTwo);
		// Runs getCard off the render thread; its result comes back through postRunnable.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getCard();
			}
		}).start();
		return contextGroup;
	}

	private void refresh() {
		hetongLabel.setText("合同等级:" + grade);
		int max = 5 + (grade - 1) * 25;
		int percent = (int) ((contractcount / (float) max) * 100);
		hetongBar.processTo(percent);
		cardLabel.setText("马行赞助卡:" +cardcount);
		// Grades 1 and below both show the first price; higher grades show contractprice[grade -
		// 1].
		if (grade - 1 > 0) {
			priceLabel.setText("" + contractprice[grade - 1]);
		} else {
			priceLabel.setText("" + contractprice[0]);
		}
	}

	@Override
	public void updateBagSuccess(int id) {

	}

	@Override
	public void useEquip(int id) {
		// The threshold is one less than the bar's max. At grade 1 (max 4), the fifth contract
		// arrives with contractcount 4, raises the grade to 2 and resets the count to 0. The price
		// deducted here uses the grade before the increase.
		if (id == 1069) {
			Singleton.getIntance()
					.getUserData()
					.setQian(0, 0 - contractprice[grade - 1].intValue(), 1);
			cardcount--;
			int max = 5 + (grade - 1) * 25 - 1;
			int price = contractprice[grade-1];
			if (contractcount >= max) {
				grade++;
				if (grade > 20) {
					grade = 20;
				}
				contractcount = 0;
			} else {
				contractcount++;
			}
		} else if (id == 1070) {
			// Here the grade is raised before setQian, so the deducted price uses the new grade.
			// An upgrade resets the count; otherwise the count grows by 2. The last call passes 1,
			// 50, 1 to setQian.
			int max = 5 + (grade - 1) * 25 - 1;
			if (contractcount >= max) {
				grade++;
				if (grade > 20) {
					grade = 20;
				}
				contractcount = 0;
			} else {
				contractcount += 2;
			}
			Singleton.getIntance()
					.getUserData()
					.setQian(0, 0 - contractprice[grade - 1].intValue(), 2);
			Singleton.getIntance().getUserData().setQian(1, 50, 1);
		}
		// Grade and progress are written back to the shared user data before refresh redraws them
		// and clicks are unlocked.
		Singleton.getIntance().getUserData().setUser_contractgrade(grade);
		Singleton.getIntance().getUserData()
				.setUser_contractcount(contractcount);
		refresh();
		isclick = true;
	}

}
