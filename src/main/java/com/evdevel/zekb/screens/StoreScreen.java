/*
 * Builds the store on its own CustomStage: a grid of the GOODS the props catalogue knows, a row of
 * recharge items, and the two coin totals. A tap on a good opens BuyDialog, and a confirmed,
 * affordable purchase goes to Shop.buyItem with this screen as the callback, whose buySuccess
 * re-reads the coin labels. A confirmed recharge calls game.order; the SDK callback posts
 * onBuySuccess from a worker thread and returns to the render thread to add the diamonds and
 * refresh. setGoodItem needs the atlases that onLoadResource takes from LoadingScreen, and
 * refreshUser needs the labels that setMoneyGroup creates.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.bag.Shop;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.dialogs.BuyDialog;
import com.evdevel.zekb.dialogs.MessageDialog;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

/**
 * 商城: items bought with gold or diamonds (BuyDialog, Shop.buyItem), and diamonds recharged
 * through the billing SDK (Game.order); a paid order is granted by the server's onBuySuccess.
 */
public class StoreScreen extends BaseScreen implements Shop.ShopInterface {
	/** 商品: goods id, price in gold, price in diamonds; 0 = not sold for that coin. */
	private static final int[][] GOODS = { { 1001, 300, 3 }, { 1006, 300, 3 }, { 1011, 300, 3 },
			{ 1016, 300, 3 }, { 1021, 300, 3 }, { 1037, 0, 10 }, { 1038, 0, 20 }, { 1039, 0, 20 },
			{ 1040, 0, 20 }, { 1041, 0, 20 }, { 1042, 100, 1 }, { 1043, 5000, 50 }, { 1069, 2000, 20 } };

	/**
	 * Shared atlases taken from LoadingScreen, not loaded here: homeRes gives the slot, coin and
	 * dialog regions, and propRes gives item icons named by goods id.
	 */
	private Res<TextureAtlas> homeRes, propRes;
	private CustomStage stage;
	private Label mcoinLabel, hcoinLabel;

	public StoreScreen(Game game) {
		super(game);
	}

	/** 充值所得钻石, as UserService.updateGood grants them. */
	private static int getDiamonds(int goodid) {
		// Any id not listed, including a recharge good missing here, adds 0 diamonds on the
		// client.
		switch (goodid) {
		case 1053:
			return 1;
		case 1057:
			return 85;
		case 1058:
			return 110;
		}
		return 0;
	}

	/** 购买: the dialog's count and coin type, checked against the player's coins first. */
	private void buy(final int goodid, final int mcoinprice, final int hcoinprice) {
		// Each flag is true when that coin's price is 0, so for {1037, 0, 10} the first flag is
		// true.
		final BuyDialog dialog = new BuyDialog(game, mcoinprice == 0, hcoinprice == 0);
		dialog.setPrice(mcoinprice, hcoinprice);
		dialog.setTotal();
		dialog.setLeftClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				int type = dialog.getType();
				int price = type == 0 ? mcoinprice : hcoinprice;
				int coin = type == 0 ? Singleton.getIntance().getUserData().getUser_mcoin()
						: Singleton.getIntance().getUserData().getUser_hcoin();
				// The total is price times count; buying 1043 with diamonds at 50 each and a count
				// of 2 needs 100, so a player with 80 gets the recharge toast and nothing is sent.
				if (price * dialog.getCount() > coin) {
					ToastHelper.make().showWithAction(type == 0 ? "金币不足" : "钻石不足,请充值", Color.BLACK);
				} else {
					Shop.buyItem(goodid, price, type, dialog.getCount(), StoreScreen.this);
				}
			}
		});
		dialog.show(stage);
	}

	/** 充值: the SDK calls back only for a paid order. */
	private void recharge(final int goodid) {
		game.order(goodid + "", new Game.BuyCallBack() {
			@Override
			public void buyCallBack() {
				// The server post blocks, so it runs off the render thread, and libGDX UI and user
				// data are touched only back on the render thread through postRunnable.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject params = new JSONObject();
							params.put("goods_id", goodid);
							params.put("user_id", Singleton.getIntance().getUserData().getUser_id());
							final JSONObject result = (JSONObject) game.post("onBuySuccess", params);
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									try {
										// A null reply or a non-zero code ends the recharge with
										// no toast and no local diamonds.
										if (result != null && result.getInt("code") == 0) {
											Singleton.getIntance().getUserData().addUser_hcoin(getDiamonds(goodid));
											refreshUser();
											ToastHelper.make().showWithAction("充值成功", Color.BLACK);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							// A failure while posting is only printed; the player sees nothing.
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}

	private void refreshUser() {
		mcoinLabel.setText(Singleton.getIntance().getUserData().getUser_mcoin() + "");
		hcoinLabel.setText(Singleton.getIntance().getUserData().getUser_hcoin() + "");
	}

	/** 商品格: slot, icon, name and price. */
	private Group setGoodItem(Image icon, String name, String price) {
		Group group = new Group();
		// The slot image sits 40 units up, leaving a strip for the name at y 20 and the price at y
		// 0.
		Image bg = new Image(homeRes.res.findRegion("40"));
		bg.setY(40);
		group.addActor(bg);
		// Taps over the icon fall through to the slot image and bubble up to the listener on the
		// group.
		icon.setTouchable(Touchable.disabled);
		icon.setPosition((bg.getWidth() - icon.getWidth()) / 2, 40 + (bg.getHeight() - icon.getHeight()) / 2);
		group.addActor(icon);
		Label nameLabel = new Label(name, Res.skin.res, "brown");
		nameLabel.setFontScale(0.7f);
		nameLabel.setY(20);
		group.addActor(nameLabel);
		Label priceLabel = new Label(price, Res.skin.res, "default");
		priceLabel.setFontScale(0.7f);
		group.addActor(priceLabel);
		group.setSize(bg.getWidth(), bg.getHeight() + 40);
		return group;
	}

	/** 钱币 */
	private Group setMoneyGroup() {
		Group group = new Group();
		Image gold = new Image(homeRes.res.findRegion("39"));
		Image diamond = new Image(homeRes.res.findRegion("38"));
		// Each label sits 45 units right of its icon: gold 40 and 85, diamond 220 and 265.
		gold.setPosition(40, 0);
		diamond.setPosition(220, 0);
		group.addActor(gold);
		group.addActor(diamond);
		mcoinLabel = new Label("", Res.skin.res, "brown");
		mcoinLabel.setPosition(85, 0);
		hcoinLabel = new Label("", Res.skin.res, "brown");
		hcoinLabel.setPosition(265, 0);
		group.addActor(mcoinLabel);
		group.addActor(hcoinLabel);
		refreshUser();
		return group;
	}

	@Override
	protected void onCreate() {
		stage = new CustomStage();
		addStage(stage);
		addProcessor(stage);

		// 道具: seven to a row
		int n = 0;
		// n counts only the goods actually placed, so a good missing from propsMap, or one whose
		// name fails to read, leaves no gap in the grid.
		for (final int[] goods : GOODS) {
			JSONObject prop = Singleton.getIntance().props.propsMap.get(goods[0]);
			if (prop == null)
				continue;
			// {1037, 0, 10} shows "10钻石"; {1042, 100, 1} shows "100金币 1钻石".
			String price = (goods[1] > 0 ? goods[1] + "金币 " : "") + (goods[2] > 0 ? goods[2] + "钻石" : "");
			Group item;
			try {
				item = setGoodItem(new Image(propRes.res.findRegion(goods[0] + "")), prop.getString("name"), price);
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			// Seven columns 130 apart and rows 140 apart going down; n = 8 gives column 1, row 1,
			// so the slot lands at (170, 200).
			item.setPosition(40 + (n % 7) * 130, 340 - (n / 7) * 140);
			item.addListener(new SingleClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					buy(goods[0], goods[1], goods[2]);
				}
			});
			stage.addActor(item);
			n++;
		}

		// 充值: the recharge goods of the catalogue (props type 3)
		Label chongzhiLabel = new Label("充值", Res.skin.res, "brown");
		chongzhiLabel.setPosition(40, 150);
		stage.addActor(chongzhiLabel);
		n = 0;
		for (final JSONObject prop : Singleton.getIntance().props.chongzhis) {
			try {
				final int goodid = prop.getInt("id");
				final String name = prop.getString("name");
				// Every recharge item uses the same diamond icon and shows no price.
				Group item = setGoodItem(new Image(homeRes.res.findRegion("38")), name, "");
				item.setPosition(120 + n * 130, 40);
				item.addListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						MessageDialog dialog = MessageDialog.make(homeRes.res.findRegion("156"),
								homeRes.res.findRegion("155"), "是否购买" + name + "?");
						dialog.show(stage);
						dialog.setLeftClickListener(new SingleClickListener() {
							@Override
							public void clicked(InputEvent event, float x, float y) {
								super.clicked(event, x, y);
								// Only the dialog's left button starts the order.
								recharge(goodid);
							}
						});
					}
				});
				stage.addActor(item);
				n++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Group moneyGroup = setMoneyGroup();
		moneyGroup.setPosition(0, 495);
		stage.addActor(moneyGroup);

		stage.setTitle("", "shangcheng");
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		homeRes = LoadingScreen.homeRes;
		propRes = LoadingScreen.propRes;
		return false;
	}

	@Override
	public void buySuccess(int prop, int count) {
		// Re-reads both totals from the user data; buyFail leaves the labels as they were.
		refreshUser();
	}

	@Override
	public void buyFail() {
	}
}
