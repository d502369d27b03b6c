/*
 * Implements a libGDX screen that is also its own InputMultiplexer and draws an ordered list of
 * stages each frame. show() creates a ResManager and asks the subclass through onLoadResource
 * whether to build a loading stage. When the ResManager calls onComplete, the shared dialog stage
 * and the optional script stage are created, and then the onCreate and onInited hooks run. Input
 * focus works as a stack: requsetDialogFocus saves the current processor and hands Gdx input to a
 * stage, and cancelDialogFocus hands it back.
 */
package com.evdevel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Scripts.Cmd;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.TalkStage;
import com.evdevel.gdxui.ProgressBar;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.ResManager;
import com.evdevel.utils.SoftRefObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class BaseScreen extends InputMultiplexer implements com.evdevel.screens.Screen,
		ResManager.ResLoadListener {

	/**
	 * Stages are acted and drawn in list order, so a later stage is drawn over earlier ones;
	 * getUpstage returns the last one.
	 */
	private List<Stage> stages = new ArrayList<Stage>();

	private ResManager resManager;
	protected boolean isHide;
	protected Game game;
	/**
	 * Static, so it is shared by every BaseScreen, and each onComplete replaces it with a new
	 * stage.
	 */
	public static Stage dialogstage;
	private boolean touchable = true;
	private float backgroundRed;
	private float backgroundGreen;
	private float backgroundBlue;
	private float backgroundAlpha = 1;

	/**
	 * Starts as this screen; the processors stack holds the earlier focus holders that
	 * cancelDialogFocus can restore.
	 */
	private InputProcessor currentProcessor;
	private Stack<InputProcessor> processors;
	private boolean actionpause = false;
	private static final Object LOCK = new Object();

	private TextureAtlas loadAtlas;
	private TalkStage scriptStage;

	public BaseScreen(Game game) {
		this.game = game;
		processors = new Stack<InputProcessor>();
		currentProcessor = this;
	}

	/**
	 * Null is ignored; the list stores whatever SoftRefObject.$ returns, and index follows
	 * List.add bounds rules.
	 */
	public void addStage(int index, Stage stage) {
		if (stage != null) {
			stage = (Stage) SoftRefObject.$(stage);
			stage.setScreen(BaseScreen.this);
			stages.add(index, stage);
		}
	}

	public void addStage(Stage stage) {
		if (stage != null) {
			stage = (Stage) SoftRefObject.$(stage);
			stage.setScreen(BaseScreen.this);
			stages.add(stage);
		}
	}

	@Override
	public synchronized void cancelDialogFocus(Stage stage) {
		synchronized (LOCK) {
			if (stage == currentProcessor) {// 如果要取消的焦点是当前获得焦点的对象
				if (processors.size() > 0)
					currentProcessor = processors.pop();
				else
					currentProcessor = this;
				Gdx.input.setInputProcessor(currentProcessor);// 把输入权交给上一个
			} else {// 如果不是current的focus，那么不能直接获得焦点，尽消除他
				processors.remove(stage);
			}
		}
	}

	protected TalkStage createScriptStage() {
		return null;
	}

	@Override
	public void dispose() {

		System.out.println("dispose--------------------");
		// Relies on show() having created resManager.
		resManager.unloadRes();

		for (Iterator<Stage> i = stages.iterator(); i.hasNext();) {
			Stage stage = i.next();
			// Each stage is disposed and dropped from this multiplexer before the list is cleared.
			stage.dispose();// stage修改为有记录子引用的属性，dispose时，释放所有引用

			removeProcessor(stage);
		}
		stages.clear();
	}

	@Override
	protected void finalize() throws Throwable {
		System.out.println("dsadsads------" + this);
	}

	public Stage getDialogStage() {
		return dialogstage;
	}

	@Override
	public InputMultiplexer getInputMultiplexer() {
		return this;
	}

	public int getStageCount() {
		return stages.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when no stage has been added.
	 */
	public Stage getUpstage() {
		return stages.get(stages.size() - 1);
	}

	@Override
	public void hide() {
		isHide = true;
	}

	/**
	 * The atlas is kept in loadAtlas so that onComplete can dispose it once loading ends; Linear
	 * filtering smooths scaled regions. For a 960-wide stage and a 600-wide bar, the bar's x is
	 * (960 - 600) / 2 = 180.
	 */
	protected void initLoadingStage(ResManager resManager) {
		Stage stage = new Stage();
		loadAtlas = new TextureAtlas("data/ld.atlas");
		for (Texture texture : loadAtlas.getTextures())// 自适应
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		TextureAtlas.AtlasRegion progress = loadAtlas.findRegion("loading"), backgr = loadAtlas
				.findRegion("loadingbag");
		Image title = new Image(loadAtlas.findRegion("loaingtext"));
		ProgressBar progressBar = new ProgressBar(progress);
		progressBar.setBackgroundRegion(backgr);
		progressBar.setPosition((stage.getWidth() - progressBar.getWidth()) / 2, 50);
		title.setPosition((stage.getWidth() - title.getWidth()) / 2, 130);
		stage.addActor(title);
		stage.addActor(progressBar);
		resManager.setLoadingStage(stage, progressBar);
	}

	public boolean isActionpause() {
		return actionpause;
	}

	public boolean isTouchable() {
		return touchable;
	}

	@Override
	public final void onComplete() {
		dialogstage = new Stage(960, 540, false);
		dialogstage.setScreen(this);
		addProcessor(dialogstage);
		scriptStage = createScriptStage();
		if (scriptStage != null)
			scriptStage.setScreen(this);
		onCreate();
		if (loadAtlas != null)
			loadAtlas.dispose();
		onInited();
	}

	protected void onCreate() {
	}

	protected void onCreateR() {
	}

	/**
	 * Wakes a running script that is waiting for a dialog to close.
	 */
	public final void onDialogClosed() {
		if (scriptStage != null)
			scriptStage.resume(Cmd.CMD_WAIT_DIALOG_CLOSE);
	}

	protected void onInited() {
	}

	protected void onKeyBack() {// 用于子界面
	}

	@Override
	public boolean onKeyDown(int keycode) {
		// BACK is always consumed; the game gets first say, and the screen's onKeyBack runs only
		// when the game's returns false. Other keys return false so the multiplexer keeps looking.
		if (keycode == Keys.BACK) {
			if (game.onKeyBack() == false)
				onKeyBack();
			return true;
		}
		return false;
	}

	protected boolean onLoadResource(ResManager resManager) {
		return false;
	}

	protected void onReshow() {
	}

	@Override
	public boolean onResume() {
		return false;
	}

	@Override
	public void pause() {
		System.out.println("pause " + this);
	}

	@Override
	public final void reShow() {
		if (scriptStage != null)
			scriptStage.resume(Cmd.CMD_WAIT_SCREEN_BACK);
		onReshow();
	}

	/**
	 * Detaches the stage without disposing it, unlike removeStage(Stage).
	 */
	public void remove(Stage stage) {
		if (stage != null) {
			synchronized (stages) {
				stages.remove(stage);
				stage.setScreen(null);
				removeProcessor(stage);

			}
		}
	}

	/**
	 * Detaches every stage without disposing any of them.
	 */
	public void removeAll() {
		synchronized (stages) {
			while (stages.size() > 0) {
				Stage stage = stages.remove(0);
				stage.setScreen(null);
				removeProcessor(stage);
			}
		}
	}

	public void removeStage(int index) {
		// List.remove throws for an index out of range.
		Stage stage = stages.remove(index);
		if (stage != null) {
			stage.dispose();
			stage.setScreen(null);
			removeProcessor(stage);
		}
	}

	public void removeStage(Stage stage) {
		if (stage != null) {
			synchronized (stages) {
				stages.remove(stage);
				stage.setScreen(null);
				removeProcessor(stage);
				stage.dispose();
			}
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Returns early when there is no ResManager yet or its render returns true, so the stages
		// are not drawn in that frame.
		if (resManager == null || resManager.render(delta))
			return;
		// An exception from one stage is printed and the loop goes on with the next. actionpause
		// skips act but still draws, which freezes the stages in place.
		for (int i = 0; i < stages.size(); i++) {
			// 避免游戏中多次捕获异常导致出现卡顿的情况
			if (i < stages.size()) {
				try {
					Stage stage = stages.get(i);
					if (!actionpause) {
						stage.act(delta);
					}
					stage.draw();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		try {
			// Exceptions from acting the dialog stage are ignored, and it is still drawn above all
			// the stages.
			dialogstage.act();
		} catch (Exception e) {
		}

		dialogstage.draw();
		// The script stage is drawn last, above the dialogs.
		if (scriptStage != null) {
			scriptStage.act();
			scriptStage.draw();
		}
	}

	/** 获取焦点,可以在onresume的函数中调用 **/
	@Override
	public void requsetFocus() {
		// Gives input to whatever currently holds focus, which is either this screen or a dialog
		// stage.
		Gdx.input.setInputProcessor(currentProcessor);
	}

	@Override
	public synchronized void requsetDialogFocus(Stage stage) {
		synchronized (LOCK) {
			if (processors.contains(stage)) {
				processors.remove(stage);// 之前如果有就先删除
			}
			if (currentProcessor != stage)
				processors.push(currentProcessor);
			currentProcessor = stage;
			Gdx.input.setInputProcessor(currentProcessor);// 把当前输入权交给stage
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		System.out.println("resume " + this);
	}

	public final void runScript(Script cs, TalkStage.TalkCallback talkCallback) {
		// Needs createScriptStage to have returned a stage.
		scriptStage.runScript(cs, talkCallback);
	}

	public void setActionpause(boolean actionpause) {
		this.actionpause = actionpause;
	}

	public void setBackgroundColor(float r, float g, float b, float a) {
		this.backgroundRed = r;
		this.backgroundGreen = g;
		this.backgroundBlue = b;
		this.backgroundAlpha = a;
	}

	/**
	 * Takes components from 0 to 255; for example, 128 becomes 128 / 255 ≈ 0.502.
	 */
	public void setBackgroundColor(int r, int g, int b, int a) {
		this.backgroundRed = r / 255f;
		this.backgroundGreen = g / 255f;
		this.backgroundBlue = b / 255f;
		this.backgroundAlpha = a / 255f;
	}

	public void setTouchable(boolean touchable) {
		// Gdx input is switched only when this screen's multiplexer is the game's active one;
		// enabling installs this multiplexer itself rather than currentProcessor.
		synchronized (LOCK) {
			if (Game.getGame().getInputMultiplexer() == this) {
				if (touchable)
					Gdx.input.setInputProcessor(this);
				else
					Gdx.input.setInputProcessor(null);
			}
			this.touchable = touchable;
		}
	}

	@Override
	public final void show() {
		resManager = new ResManager();
		resManager.setListener(this);
		if (onLoadResource(resManager)) {
			initLoadingStage(resManager);
		}
	}

	/**
	 * Both overloads need onComplete to have created the shared dialog stage.
	 */
	public void showDialog(com.badlogic.gdx.scenes.scene2d.ui.Dialog dialog) {
		dialog.show(dialogstage);
	}

	@Override
	public void showDialog(com.evdevel.gdxui.Dialog dialog) {
		dialog.show(dialogstage);
	}

	@Override
	public void updateAccount() {
	}
}
