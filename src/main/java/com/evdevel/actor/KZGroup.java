/*
 * Builds the in-race control overlay. It holds car number badges down the left, a pause button, a
 * stamina bar with text, a small track map, three item slots, a sprint button, and a tutorial
 * dialog when the user's fuben value is 0. While an item slot is dragged, the group's touchDragged
 * listener records moveY and scales up the badge under the finger. Releasing the slot passes moveY
 * to clickedWho to pick the target car. Each frame, draw refreshes the stamina bar and JiasuBox
 * draws its cooldown sector; the name callback slides in a banner announcing each item use.
 */
package com.evdevel.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ProgressBar;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.Cars.Car;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.dialogs.PauseSetDialog;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.screens.ReadyScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制组
 */
public class KZGroup extends Group {


	private float bgWidth, bgHeight;
	/**
	 * Static handle to the most recently constructed group, assigned in the constructor;
	 * getInstance returns it.
	 */
	public static KZGroup instance;
	private RepeatAction huxiAction;
	/*position 序号显示的y坐标  clicked_y 序号可以点击的范围*/
	int[] position = {332,251,170,89};
	/**
	 * Band edges run downward, so five edges give four bands; clickedWho maps y=100 (between 133
	 * and 53) to badge 1.
	 */
	private int[] clicked_y ={133,53,-28,-114,-195};
	private List<Image> numbers = new ArrayList<Image>();
	/**
	 * 1-based badge currently scaled up during a drag; 0 means none is highlighted.
	 */
	private int lastClicked;
	/**
	 * Last drag y in group coordinates; touchDown on an item slot resets it to Float.MAX_VALUE, so
	 * a release without a drag resolves to no target.
	 */
	private float moveY;

	private ProgressBar tiliBar;
	private Label tiliLabel;
	HorizontalGroup itemLabelGroup;//使用道具时上面的说明
	List<Car> cars;
	/**
	 * Sweep in degrees of the sprint cooldown, grown in JiasuBox.draw and reset to 0 once cooling
	 * ends.
	 */
	float cdAngle;
	Car car;
	Res<TextureAtlas> coreRes;
	Res<TextureAtlas> propRes;
	
	public KZGroup(Res<TextureAtlas> coreRes,Car car,int index,List<Car> cars,
			final List<ReadyScreen.PropItem> propItems,final Game game,final Stage stage,Res<TextureAtlas> propRes) {
		this.propRes = propRes;
		instance = this;
		this.car = car;
		this.cars = cars;
		this.coreRes=coreRes;
		bgWidth = Config.WIDTH;
		bgHeight = Config.HEIGHT;
		huxiAction = Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f),
				Actions.scaleTo(1.2f, 1.2f, 0.5f)));
		setSize(bgWidth, bgHeight);
		/*序号*/
		for (int i = 0; i < cars.size(); i++) {
			final Image image = new Image(coreRes.res.findRegion(i + 1 + ""));
			// Like every child here, the position is written with 480 and 270 subtracted from the
			// layout values.
			image.setPosition(-475, position[i]-270);
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			addActor(image);
			numbers.add(image);
		}
		/*暂停键*/
		final Image pauseImage = new Image(coreRes.res.findRegion("260"));
		pauseImage.setOrigin(pauseImage.getWidth()/2, pauseImage.getHeight()/2);
		// Pinned 50 units in from the right and 20 down from the top of the group's size.
		pauseImage.setPosition(getWidth() - pauseImage.getWidth() - 50-480, getHeight() - pauseImage.getHeight() - 20-270);
		addActor(pauseImage);
		pauseImage.addListener(new SingleClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				pauseImage.setScale(1.3f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				pauseImage.setScale(1f);
				// Each release opens a new pause dialog on the stage passed to the constructor.
				PauseSetDialog pauseSetDialog = new PauseSetDialog(game);
				pauseSetDialog.show(stage);
			}
		});
		/*体力*/
		tiliBar=new ProgressBar(coreRes.res.findRegion("tilizhi02"));
		tiliBar.setBackgroundRegion(coreRes.res.findRegion("tilizhi01"));
		tiliBar.setPosition(-480, -270);
		addActor(tiliBar);
		Image tilizhi = new Image(coreRes.res.findRegion("tilizhi"));
		tilizhi.setPosition(tiliBar.getX()+tiliBar.getHeight(), -270);
		addActor(tilizhi);
		/*体力数值*/
		tiliLabel = new Label((int)car.curNaili+"/"+(int)car.naili, Res.skin.res,"pink");
		tiliLabel.setPosition(tilizhi.getX()+tilizhi.getWidth(), -270);
		addActor(tiliLabel);


		/*小地图*/
		SmallMap smallMap = new SmallMap(cars, coreRes);
		smallMap.setPosition((getWidth()-smallMap.getWidth())/2-480, -270);
		addActor(smallMap);


		/*3个道具栏*/
		int[][] lefts = {{760,5},{790,90},{880,112}};
		for(int i = 0;i<3;i++){
			ItemBox itemBox = new ItemBox();
			itemBox.setPosition(lefts[i][0]-480, lefts[i][1]-270);
			itemBox.setName((i+1)+"");
			addActor(itemBox);
			// With fuben at 0 the first slot gets prop 1011 with count 1 in place of propItems[0];
			// the other slots take propItems by index, and missing or null entries stay empty.
			if (Singleton.getIntance().getUserData().getUser_fuben()==0&&  i==0) {
				itemBox.setPropItem(new ReadyScreen.PropItem(1011, 1));
			}else
				if(i< propItems.size() && (propItems.get(i)!=null)){
					itemBox.setPropItem(propItems.get(i));
				}
		}
		/*加速*/
		JiasuBox jiasuBox = new JiasuBox();
		jiasuBox.setPosition(Config.WIDTH- jiasuBox.getWidth()-480, -275);
		addActor(jiasuBox);
		// Enables touches on the group itself so its drag listener can follow the finger across
		// the badge rows.
		setTouchable(Touchable.enabled);
		addListener(new SingleClickListener() {

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				moveY = y;
				// clickedWho returns a 1-based badge or -1 outside every band; only a change to an
				// existing badge moves the highlight.
				int clicked = clickedWho(y);
				if (clicked <= cars.size()&&lastClicked!=clicked) {
					if(clicked>0){
						if(lastClicked==0){//第一次点击道具栏上
							numbers.get(clicked-1).setScale(1.3f);
							lastClicked = clicked;
						}else{//以前点击大道具栏上现在点击的是其他的
							// Shrinks the previous badge before enlarging the new one, so at most
							// one badge sits at scale 1.3.
							numbers.get(lastClicked-1).setScale(1f);
							numbers.get(clicked-1).setScale(1.3f);
							lastClicked = clicked;
						}
					}
				}
			}
		});
		// Tutorial: pauses play and overlays a text dialog; clicking the dialog removes it and
		// resumes.
		if(Singleton.getIntance().getUserData().getUser_fuben()==0){
			Singleton.getIntance().setPause(true);
			final Group group = initBackground("道具使用说明:比赛中可以使用加速功能，但需要消耗体力和冷却时间。将道具栏内的攻击性道具拖至目标赛道时，即可使用。攻击性道具无法对自己本身使用。防御性道具只能对自己本身使用。请点击对话框开始游戏吧~");
			group.setPosition(-480, -270);
			addActor(group);
			group.addListener(new SingleClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					group.remove();
					Singleton.getIntance().setPause(false);
				};
			});
		}
	}

	public static KZGroup getInstance(){
		return instance;
	}

	public static void setInstance(KZGroup instance) {
		KZGroup.instance = instance;
	}

	/**
	 * @return 点击的序号
	 */
	public int clickedWho(float y){
		// Scans adjacent edge pairs; the i<length-1 guard keeps the last index from reading past
		// the array. Bounds are strict, so y exactly on an edge, above 133 or below -195 returns
		// -1.
		int clicked = -1;
		for(int i=0;i<clicked_y.length;i++){
			if(i<clicked_y.length-1)
				if(y<clicked_y[i] && y>clicked_y[i+1]){
					clicked  = i+1;
					break;
				}
		}
		return clicked;
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Converts stamina to a whole percent, e.g. 30 of 60 gives 50; it runs after the children
		// are drawn, so the bar shows the value on the next frame.
		tiliBar.processTo((int)(car.curNaili / car.naili * 100));
	}

	class JiasuBox extends Group{
		/**
		 * Draws the cooldown overlay directly, outside the sprite batch.
		 */
		ShapeRenderer shapeRenderer =new ShapeRenderer();
		boolean startChongci;

		public JiasuBox() {
			Image jiasuImage = new Image(coreRes.res.findRegion("272"));
			addActor(jiasuImage);
			setSize(jiasuImage.getWidth(), jiasuImage.getHeight());
			addListener(new SingleClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Sprint fires only once the car's startPao is set; lastTime starts the
					// cooldown clock.
					if(car.startPao){
						car.useItem(null, Car.UseItem.chongci);
						lastTime = System.currentTimeMillis();
					}
				}});
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// The sprite batch is ended before ShapeRenderer draws and restarted after, since
			// libGDX cannot run both at once.
			batch.end();
			tiliLabel.setText((int)car.curNaili+"/"+(int)car.naili);
			if(car.chongCiCD){//冲刺冷却中
				if(!Singleton.getIntance().isPause){
					long curTime = System.currentTimeMillis();
					// 0.036 degrees per millisecond is 36 per second, so the drawn sweep of
					// 360-cdAngle shrinks from 360 to 0 in ten unpaused seconds; renderSector
					// clamps any negative sweep that follows.
					cdAngle +=0.036f * (curTime- lastTime);
					lastTime = curTime;
					if(Config.S_HEIGHT==480){
						// Centre and radius are layout values scaled by offw/offh; a screen 480
						// high uses a y offset of 8 instead of 5.
						renderSector(offw* (Config.WIDTH-getWidth()+getWidth()/2 -0.5f), offh*(getHeight()/2-8),offw*(getWidth()/2-9.5f),MathUtils.PI/2, 360-cdAngle);
					}else{
						renderSector(offw* (Config.WIDTH-getWidth()+getWidth()/2-0.5f), offh*(getHeight()/2-5),offw*(getWidth()/2-9.5f),MathUtils.PI/2,360-cdAngle);
					}
				}else{
					// While paused, cdAngle is not advanced, so the sector holds still.
					renderSector(offw* (Config.WIDTH-getWidth()+getWidth()/2-0.5f), offh*(getHeight()/2-5),offw*(getWidth()/2-9.5f),MathUtils.PI/2,360-cdAngle);
				}
			}else{
				// With no cooldown the angle resets and a zero-sweep call draws no triangles.
				cdAngle = 0;
				renderSector(Config.WIDTH-getWidth()+getWidth()/2, getWidth()/2, getWidth()/2-5, MathUtils.PI/2, 0);
			}
			batch.begin();
		}


		private long lastTime;
		/**
		 * Screen-to-layout size ratios used to convert layout coordinates for the shape renderer.
		 */
		private float offw = Config.S_WIDTH / (float) Config.WIDTH;
		private float offh = Config.S_HEIGHT / (float) Config.HEIGHT;
		/**
		 * 渲染一个扇形
		 * 
		 * @param originX 起始x坐标
		 * @param originY 起始y坐标
		 * @param radius 半径
		 * @param start_angel 起始角度
		 * @param angel 渲染角度（起始角度为start_angel，方向为逆时针直到进度angel）
		 */
		public void renderSector(float originX, float originY, float radius, float start_angel, float angel) {
			if(angel<0){
				angel = 0;
			}
			// One point per whole degree, so a sweep of 90.7 gives 90 points and 89 triangles
			// fanned from the centre; a sweep under 2 draws nothing.
			final int points = (int) angel;
			float[][] p = new float[points][2];
			for (int i = 0; i < points; i++) {
				p[i][0] = originX + MathUtils.cosDeg(i + start_angel) * radius;
				p[i][1] = originY + MathUtils.sinDeg(i + start_angel) * radius;
			}
			// Half-transparent black, drawn with alpha blending enabled so the button shows
			// through.
			shapeRenderer.setColor(0, 0, 0, 0.5f);
			Gdx.gl.glEnable(GL10.GL_BLEND);
			Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			for (int i = 0; i < points - 1; i++) {
				shapeRenderer.triangle(originX, originY, p[i][0], p[i][1], p[i + 1][0], p[i + 1][1]);
			}
			shapeRenderer.end();
		}
	}


	/**
	 * One item slot: a normal and a pressed frame swapped on touch, plus the prop icon and
	 * cooldown label that setPropItem adds.
	 */
	public class ItemBox extends Group {
		ReadyScreen.PropItem propItem;
		private Label cdLabel;
		public ItemBox(){
			final Image image = new Image(coreRes.res.findRegion("263"));
			final Image image2 = new Image(coreRes.res.findRegion("263_press"));
			image2.setVisible(false);
			addActor(image);
			addActor(image2);
			setSize(image.getWidth(), image.getHeight());
			addListener(new SingleClickListener(){

				/*对其他赛道上的赛车使用道具*/
				private void otherItem(int clicked) {
					// A target needs a valid 1-based badge whose car is not the player's own; ids
					// outside the four cases do nothing.
					if (clicked > 0 && clicked <= cars.size() && !cars.get(clicked - 1).equals(car)) {
						switch (propItem.getPropid()) {
						case 1001://气泡
							car.useItem(cars.get(clicked - 1),Car.UseItem.qipao);
							break;
						case 1006://闪电
							car.useItem(cars.get(clicked - 1),Car.UseItem.shandian);
							break;
						case 1011:
							car.useItem(cars.get(clicked - 1),Car.UseItem.citie);
							break;
						case 1021://香蕉皮
							car.useItem(cars.get(clicked - 1),Car.UseItem.xiangjiaopi);
							break;
						default:
							break;
						}
					}
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					image2.setVisible(true);
					image.setVisible(false);
					moveY = Float.MAX_VALUE;
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					image2.setVisible(false);
					image.setVisible(true);
					// Clears any drag highlight before resolving the target, so the next drag
					// starts with none.
					if (lastClicked>0) {
						numbers.get(lastClicked - 1).setScale(1f);
					}
					lastClicked = 0;
					int clicked = clickedWho(moveY);
					if(propItem!=null){
						// Prop 1016 applies to the player's car with no target; any other prop is
						// aimed at the car whose badge band holds the last drag point.
						switch (propItem.getPropid()) {
						case 1016://天使
							car.useItem(null,Car.UseItem.tianshi);
							break;
						default:
							otherItem(clicked);
							break;
						}
						System.out.println("clickedWho:"+clicked);
					}
				}});

		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// The label shows car.cdTime while it is 0 or more and hides at exactly -1; other
			// negatives leave it as it was. Empty slots have no label.
			if(propItem!=null && cdLabel!=null && car.cdTime>=0){
				System.out.println(cdLabel.getWidth()+","+cdLabel.getHeight());
				cdLabel.setVisible(true);
				cdLabel.setText(""+car.cdTime);

			}else
				if(cdLabel!=null && car.cdTime==-1){
				cdLabel.setVisible(false);
			}

		}

		public ReadyScreen.PropItem getPropItem() {
			return propItem;
		}

		/**
		 * Adds the icon at 90% of the slot size, centred, then a new centred 20x20 label for the
		 * cooldown text.
		 */
		public void setPropItem(ReadyScreen.PropItem propItem) {
			this.propItem = propItem;
			Image image = new Image(propRes.res.findRegion(propItem.getPropid()+""));
			image.setSize(getWidth()*0.9f, getHeight()*0.9f);
			image.setPosition(getWidth()/2 - image.getWidth()/2, getHeight() / 2 - image.getHeight() / 2);
			addActor(image);
			cdLabel = new Label("", Res.skin.res,"pink");
			cdLabel.setAlignment(Align.center);
			cdLabel.setFontScale(1.3f);
			cdLabel.setSize(20, 20);
			cdLabel.setPosition(getWidth()/2 - cdLabel.getWidth()/2, getHeight() / 2 - cdLabel.getHeight() / 2);
			cdLabel.setVisible(true);
			addActor(cdLabel);
		}

	}
	/**
	 * Builds an 860x150 dialog: a nine-patch panel with 30-unit borders shifted 120 right, text
	 * wrapped at 780 wide, and a role portrait at the left edge.
	 */
	public Group initBackground(String text){
		Group group = new Group();
		group.setSize(860, 150);

		NinePatch ninePatch = new NinePatch(LoadingScreen.homeRes.res.findRegion("307"),30, 30, 30, 30);
		Image image = new Image(ninePatch);
		image.setSize(860, 150);

		Label label = new Label(text, Res.skin.res,"default");
		label.setFontScale(0.9f);
		label.setWidth(780);
		label.setWrap(true);

		image.setPosition(120, 0);
		label.setPosition(243, 55);
		group.addActor(image);
		group.addActor(label);
		Image role = new Image(LoadingScreen.roleRes.res.findRegion("n001"));
		role.setPosition(0, 9);
		group.addActor(role);
		return group;
	}
	
	/**
	 * Callback announcing an item use with a banner of coloured labels reading user, then target,
	 * then prop name.
	 */
	public Car.UsedItemName name =new Car.UsedItemName(){

		@Override
		public void usedItemName(final String targetName,String userName,String propName) {
			itemLabelGroup = new HorizontalGroup();
			itemLabelGroup.setSize(500, 60);
			// Each call replaces itemLabelGroup, so the removal callback keeps its own banner.
			final HorizontalGroup banner = itemLabelGroup;
			itemLabelGroup.setPosition(-480, getHeight()-itemLabelGroup.getHeight()-270);
			addActor(itemLabelGroup);


			Label name = new Label(userName, Res.skin.res);
			name.setColor(Color.GREEN);

			// pack sizes each label to its text before the horizontal group lines them up.
			name.pack();
			name.layout();

			Label dui = new Label("对", Res.skin.res);
			dui.setColor(Color.valueOf("b31bf9"));
			dui.pack();
			dui.layout();

			Label word = new Label(targetName, Res.skin.res);
			word.setColor(Color.GREEN);
			word.pack();
			word.layout();

			Label use = new Label("使用道具", Res.skin.res);
			use.setColor(Color.valueOf("b31bf9"));
			use.pack();
			use.layout();

			Label propLabel = new Label(propName, Res.skin.res);
			propLabel.setColor(Color.RED);
			propLabel.pack();
			propLabel.layout();
			
			itemLabelGroup.addActor(name);
			itemLabelGroup.addActor(dui);
			itemLabelGroup.addActor(word);
			itemLabelGroup.addActor(use);
			itemLabelGroup.addActor(propLabel);
			// Slides the banner from the left edge to the centre in 0.8 s, holds 0.5 s, slides to
			// the right edge in 0.5 s, then removes it.
			itemLabelGroup.addAction(Actions.sequence(Actions.moveTo(getWidth()/2-itemLabelGroup.getWidth()/2 - 480, 
					getHeight()-itemLabelGroup.getHeight()-270, 0.8f, Interpolation.exp10Out),Actions.delay(0.5f),Actions.moveTo(getWidth()-480, getHeight()-itemLabelGroup.getHeight()-270,0.5f, Interpolation.exp10Out),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							banner.remove();
						}}
							)
					));
		}};
}
