/*
 * Purchase dialog for choosing a quantity and a currency. The user pays in diamonds (hcoin, type
 * 1) or gold coins (mcoin, type 0). build lays out the count arrows and the confirm and cancel
 * buttons. The constructor then adds the Check currency toggle and the total-cost label. The
 * arrows check count against the user's balance in Singleton. The toggle writes the outer type
 * field and redraws the total through the static instance. Callers set prices with setPrice and
 * the confirm action with setLeftClickListener, then read getCount and getType.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

public class BuyDialog extends BaseDialog {
	private SingleClickListener leftClickListener;
	private Group layout;
	private Label countLabel;
	private Label costLabel;
	private Res<TextureAtlas> homeRes;
	/**
	 * Points at the most recently constructed dialog; Check's listeners reach setTotal through it.
	 */
	private static BuyDialog instance;
	/**
	 * False makes the gold-coin option selectable. isgray2 does the same for diamonds, and also
	 * decides which checkbox is drawn filled at first.
	 */
	boolean isgray = true;
	boolean isgray2 = true;
	private int count = 1;
	private int mcoinprice = 0;
	private int hcoinprice = 0;
	/**
	 * 1 means diamonds and 0 means gold coins, as the texts built in setTotal show; Check's
	 * constructor may overwrite it.
	 */
	int type = 1;
	/**
	 * Lets the confirm button forward to leftClickListener only once until the left arrow sets it
	 * again.
	 */
	boolean isclick = true;

	/**
	 * super(game) has already run build, so layout exists when addCheck attaches to it.
	 */
	public BuyDialog(Game game, boolean isgray, boolean isgray2) {
		super(game);
		this.isgray = isgray;
		this.isgray2 = isgray2;
		instance = this;
		addCheck();
	}

	/**
	 * Creates costLabel blank; it shows a total only after setTotal runs, from an arrow or a
	 * currency click.
	 */
	private void addCheck() {
		Check c = new Check(isgray, isgray2);
		c.setPosition(80, 120);
		layout.addActor(c);
		costLabel = new Label(" ", Res.skin.res, "red");
		costLabel.setFontScale(.7f);
		costLabel.setPosition(170, 85);
		layout.addActor(costLabel);
	}

	public static BuyDialog getInstance() {
		return instance;
	}

	@Override
	public void build() {
		homeRes = LoadingScreen.homeRes;

		layout = new Group();

		Image img = new Image(homeRes.res.findRegion("153"));
		layout.addActor(img);
		layout.setSize(img.getWidth(), img.getHeight());

		Image img1 = new Image(homeRes.res.findRegion("165"));
		img1.setPosition(160, img.getHeight() - 55);
		layout.addActor(img1);

		Label label1 = new Label("购买数量:", Res.skin.res, "darkblue");
		label1.setPosition(100, 160);
		layout.addActor(label1);

		Image img2 = new Image(LoadingScreen.homeRes.res.findRegion("166"));
		img2.setPosition(270, 155);
		layout.addActor(img2);

		countLabel = new Label("1", Res.skin.res, "default");
		countLabel.setPosition(300, 160);
		layout.addActor(countLabel);

		TextButton btn1 = new TextButton("", "leftjiantou");
		TextButton btn2 = new TextButton("", "rightjiantou");
		btn1.setPosition(220, 152);
		btn2.setPosition(360, 152);
		layout.addActor(btn1);
		layout.addActor(btn2);
		btn1.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// isclick stays set here, so after the count has been lowered the confirm button
				// still forwards to leftClickListener.
				isclick = true;
				if (type == 1) {
					// Decrementing is allowed only while the current total is at or below the
					// balance; count never drops below 1.
					if (hcoinprice * count <= Singleton.getIntance()
							.getUserData().getUser_hcoin()) {
						if (count > 1) {
							count--;
						}
						countLabel.setText(new StringBuilder().append(count)
								.toString());
						setTotal();
					}
				} else {
					if (mcoinprice * count <= Singleton.getIntance()
							.getUserData().getUser_mcoin()) {
						if (count > 1) {
							count--;
						}
						countLabel.setText(new StringBuilder().append(count)
								.toString());
						setTotal();
					}
				}

			}
		});

		// Raises count only if one more unit still fits the balance. With hcoinprice 50, count 2
		// and 120 diamonds, 50*3 = 150 > 120, so count stays 2; the label and total are refreshed
		// either way.
		btn2.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (type == 1) {
					if (hcoinprice * (count + 1) <= Singleton.getIntance()
							.getUserData().getUser_hcoin()) {
						count++;
					}
				} else {
					if (mcoinprice * (count + 1) <= Singleton.getIntance()
							.getUserData().getUser_mcoin()) {
						count++;
					}
				}
				countLabel.setText(new StringBuilder().append(count).toString());
				setTotal();
			}
		});

		// Left button confirms and right button cancels; both hide the dialog before anything
		// else.
		TextButton btn3 = new TextButton(homeRes.res.findRegion("167"), "ytx");
		TextButton btn4 = new TextButton(homeRes.res.findRegion("141"), "ytx");
		btn3.setPosition(60, 20);
		btn4.setPosition(250, 20);
		layout.addActor(btn3);
		layout.addActor(btn4);
		if (null != btn3) {
			btn3.addListener(new SingleClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					hide();
					super.clicked(event, x, y);
					// The forward happens once. Repeated confirms send nothing more until isclick
					// is set to true again.
					if (isclick) {
						if (leftClickListener != null) {
							leftClickListener.clicked(event, x, y);
						}
						isclick = false;
					}
				}
			});
		}

		btn4.addListener(new SingleClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();

			}
		});

		add(layout);
	}

	/**
	 * Two-option currency selector. Its own type field shadows the dialog's, so its listeners also
	 * write BuyDialog.this.type explicitly.
	 */
	public class Check extends Group {
		private Image mcoinImage;
		private Image hcoinImage;
		private int type = 1;

		public Check(boolean isgray, boolean isgray2) {
			// With isgray2 true the gold-coin box starts filled and the diamond box empty;
			// otherwise the reverse.
			if (isgray2) {
				hcoinImage = new Image(homeRes.res.findRegion("check_orange_null"));
				mcoinImage = new Image(homeRes.res.findRegion("check_orange"));
			} else {
				mcoinImage = new Image(homeRes.res.findRegion("check_orange_null"));
				hcoinImage = new Image(homeRes.res.findRegion("check_orange"));
			}

			Label mcoinLabel;

			// Only an enabled option gets a click listener and sets the dialog's type.
			if (isgray) {
				mcoinLabel = new Label("金币购买", Res.skin.res, "gray");
			} else {
				mcoinLabel = new Label("金币购买", Res.skin.res, "darkblue");
				BuyDialog.this.type = 0;
				mcoinImage.addListener(new SingleClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						type = 0;
						hcoinImage.setDrawable(new TextureRegionDrawable(
								homeRes.res.findRegion("check_orange_null")));
						mcoinImage.setDrawable(new TextureRegionDrawable(
								homeRes.res.findRegion("check_orange")));
						BuyDialog.this.type = 0;
						BuyDialog.getInstance().setTotal();

					}
				});
			}
			
			Label hcoinLabel;
			if (isgray2) {
				hcoinLabel = new Label("钻石购买", Res.skin.res, "gray");
			} else {
				hcoinLabel = new Label("钻石购买", Res.skin.res, "darkblue");
				// This runs after the gold-coin branch. When both options are enabled, the
				// starting type ends as 1 (diamonds).
				BuyDialog.this.type = 1;
				hcoinImage.addListener(new SingleClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						type = 1;
						mcoinImage.setDrawable(new TextureRegionDrawable(
								homeRes.res.findRegion("check_orange_null")));
						hcoinImage.setDrawable(new TextureRegionDrawable(
								homeRes.res.findRegion("check_orange")));
						BuyDialog.this.type = 1;
						BuyDialog.getInstance().setTotal();
					}
				});
			}
			mcoinImage.setPosition(0, 0);
			mcoinLabel.setPosition(30, 0);

			hcoinImage.setPosition(150, 0);
			hcoinLabel.setPosition(180, 0);

			addActor(mcoinImage);
			addActor(hcoinImage);
			addActor(mcoinLabel);
			addActor(hcoinLabel);
		}

	}

	public int getCount() {
		return count;
	}

	public int getType() {
		return type;
	}

	public void setLeftClickListener(SingleClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	/**
	 * Stores the prices only; the shown total changes on the next setTotal call.
	 */
	public void setPrice(int mcoinprice, int hcoinprice) {
		this.mcoinprice = mcoinprice;
		this.hcoinprice = hcoinprice;
	}

	/**
	 * Multiplies the active currency's unit price by count. For example, type 0 with mcoinprice 30
	 * and count 4 shows "共消费120金币".
	 */
	public void setTotal() {
		if (type == 1) {
			costLabel.setText("共消费" + hcoinprice * count + "钻石");
		} else {
			costLabel.setText("共消费" + mcoinprice * count + "金币");
		}

	}
}
