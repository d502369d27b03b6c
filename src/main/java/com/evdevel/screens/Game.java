/*
 * Drives the app as a libGDX ApplicationListener that owns the current screen, a back stack of
 * screens, a global toast stage, and static music playback. Screen changes go through setScreen,
 * pushScreen and popScreen: each turns off input, swaps screens inside the transition's hidden
 * callback, and in the show callback restores focus through setFoucus and clears wait. While wait
 * is true, any further change request is dropped, not queued. Each unpaused frame renders the
 * screen, then the toast stage, which also runs posted runnables. Many methods are empty hooks for
 * subclasses.
 */
package com.evdevel.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.Action.RunnableAction;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Screen.Transitions.BaseTransition;
import com.evdevel.Screen.Transitions.FadeTransition;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.gdx.gui.interfaces.MMINterface;
import com.evdevel.interfaces.PayCallback;
import com.evdevel.interfaces.VGLoginCallback;
import com.evdevel.resource.SkinFactory;
import com.evdevel.utils.SoftRefObject;

import java.util.Stack;

public class Game implements ApplicationListener {
	/**
	 * volume is the music volume applied by playMusic, popMusic and setMusic; sound is only stored
	 * by setVolume.
	 */
	public static float volume = 1, sound = 1;
	public static long timediff = 0;
	/**
	 * Set by the constructor, so the most recently constructed Game is the one returned.
	 */
	private static Game game;
	/**
	 * oldMusic is the track now playing; musics holds tracks paused by playMusic with isbg true,
	 * for popMusic to resume.
	 */
	private static Music oldMusic;
	private static Stack<Music> musics = new Stack<Music>();
	private MMINterface mmiNterface;

	private Screen screen;
	private SkinFactory factory;
	private Stack<Screen> screens;
	public boolean isClick;
	public Actor focus;
	/**
	 * Set by setFoucus; BaseScreen.setTouchable compares itself against it.
	 */
	private InputMultiplexer inputMultiplexer;
	private boolean pause = false;
	public static Stage toastStage;
	/**
	 * Lives on toastStage, so actions added by postRunnable and postDelay run when that stage acts
	 * in render.
	 */
	private Actor runanableActor;
	// 屏幕切换进行中时为true
	private boolean wait = false, flag = false;

	public Game(KeyBoardInterface keyBoardInterface) {
		Game.game = this;
		this.keyBoardInterface = keyBoardInterface;
		factory = SkinFactory.getSkinFactory();
		screens = new Stack<Screen>();
	}

	public static Game getGame() {
		return game;
	}

	/**
	 * With isbg true the old track is paused and saved, otherwise it is stopped and dropped.
	 * Example: play A, then play B as background, so the stack is [A] and B loops; popMusic stops
	 * B and resumes A.
	 */
	public static void playMusic(Music music, boolean isbg) {
		if (oldMusic != null) {
			if (isbg) {
				musics.push(oldMusic);
				oldMusic.pause();
			} else {
				try {
					oldMusic.stop();
				} catch (Exception e) {
				}
			}
		}

		oldMusic = music;
		oldMusic.setVolume(volume);
		oldMusic.setLooping(true);
		oldMusic.play();
	}

	public static void popMusic() {
		if (oldMusic != null)
			oldMusic.stop();
		oldMusic = null;
		if (musics.size() > 0) {
			oldMusic = musics.pop();
			oldMusic.setVolume(volume);
			oldMusic.play();
		}
	}

	public static void setMusic(float volume2) {
		volume = volume2;
		if (oldMusic != null)
			oldMusic.setVolume(volume2);
	}

	public static void setVolume(float f) {
		sound = f;
	}

	/**
	 * Centres the actor on the toast stage; on 800x480, a 200x50 actor lands at (300, 215).
	 */
	public static void show(Actor actor) {
		actor.setPosition((toastStage.getWidth() - actor.getWidth()) / 2,
				(toastStage.getHeight() - actor.getHeight()) / 2);
		toastStage.addActor(actor);
	}

	/** 点击接口 **/
	public final void ActorClicked(Actor actor) {
		onActorClicked(actor);
	}

	public void T() {
	}

	public void buy(String productionId, Game.BuyCallBack buyCallBack) {
		// The base version calls the callback at once.
		buyCallBack.buyCallBack();
	}

	public void buyprop(String propName, String count) {

	}

	/** 切换屏幕 **/
	public void change(Screen screen) {
		change(screen, false);
	}

	/**
	 * Replaces the screen instead of pushing it, so the previous screen is disposed; a zero-length
	 * fade is used.
	 */
	public void change(Screen screen, boolean isMusic) {
		isClick = false;
		Gdx.input.setInputProcessor(null);
		setScreen(screen, new FadeTransition(0), isMusic);
	}

	public void connect(Object object) {
	}

	@Override
	public void create() {
		// toastStage must exist before render, show or postRunnable are used.
		runanableActor = new Actor();
		toastStage = new Stage(800, 480, false);
		toastStage.addActor(runanableActor);
	}

	@Override
	public void dispose() {
		if (screen != null) {
			screen.hide();
		}
	}

	public void exit() {

	}

	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	public MMINterface getMmiNterface() {
		return mmiNterface;
	}

	public Screen getScreen() {
		return screen;
	}

	public SkinFactory getSkinFactory() {
		return factory;
	}

	public Group getTransitionImage() {
		return new Group();
	}

	public boolean ismusiced() {
		return true;
	}

	public void moregame() {

	}

	protected void onActorClicked(Actor actor) {
	}

	protected void onDestroyScreen(Screen screen) {
	}

	protected void onHideScreen(Screen screen) {
	}

	/**
	 * Returning true stops BaseScreen from running its own onKeyBack.
	 */
	public boolean onKeyBack() {
		return false;
	}

	public boolean onKeyDown(int keyCode) {
		return screen != null ? screen.onKeyDown(keyCode) : false;
	}

	public void onLodingFinished() {

	}

	public void onLogin(Runnable runnable, VGLoginCallback callback) {

	}

	public void onPause() {
	}

	protected void onRender() {
	}

	protected void onReshowScreen(Screen screen) {

	}

	public void onResume() {
	}

	protected void onShowScreen(Screen screen) {
	}

	public void order(String dcode, Game.BuyCallBack buyCallBack) {

	}

	@Override
	public void pause() {
		// While paused, render skips the screen, the toast stage and posted runnables.
		pause = true;
		if (screen != null)
			screen.pause();
	}

	public void pay(int vgcode, int type, PayCallback payCallback) {
	}

	public void pop() {
		pop(false);
	}

	public void pop(boolean isMusic) {
		popScreen(new FadeTransition(0.5f), isMusic);
	}

	/**
	 * 弹出当前屏幕，运行上一个屏幕的onReshowScreen方法和reShow，并显示切换的过渡效果，
	 * 之后dispose掉当前屏幕，过渡结束后交还事件处理权
	 * **/
	public void popScreen(final BaseTransition transition, final boolean ischangeMusic) {
		// Does nothing when the stack is empty or a pop or other transition is already under way.
		if (screens.isEmpty())
			return;
		if (flag)
			return;
		// flag stays set until the hidden callback ends, while wait stays set until the transition
		// has shown.
		if (wait == false) {
			flag = true;
			wait = true;
			Gdx.input.setInputProcessor(null);
			isClick = false;
			transition.hidden(new Runnable() {
				@Override
				public void run() {
					if (ischangeMusic)
						setMusic(screen);
					// The restored screen gets reShow, not show, so it keeps what it loaded; the
					// popped screen is disposed right after the show transition starts.
					Screen last = screen;
					screen = screens.pop();
					if (Game.this.screen != null) {
						onReshowScreen(screen);
						screen.reShow();
						screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
						transition.show(new Runnable() {
							@Override
							public void run() {
								setFoucus(screen);// 这个一定要紧接着运行，否则，这期间对事件拦截的对象为之前的屏幕的根布局
								wait = false;
							}
						});
					}
					if (last != null) {
						onDestroyScreen(last);
						last.dispose();
					}
					flag = false;
				}
			});
		}
	}

	public Object post(String key, Object value) throws TimeroutException {
		return null;
	}

	/**
	 * The delay is in seconds of toastStage act time, and null is ignored.
	 */
	public void postDelay(float s, Runnable runnable) {
		if (runnable != null)
			runanableActor.addAction(Actions.delay(s, new RunnableAction(
					runnable)));
	}

	public void postRunnable(Runnable runnable) {
		if (runnable != null)
			runanableActor.addAction(new RunnableAction(runnable));
	}

	public Object postWithoutProgress(String key, Object value)
			throws TimeroutException {
		return null;
	}

	public void push(Screen screen) {
		push(screen, false);
	}

	/** 注意 可能导致内存不足崩溃 **/
	public void push(Screen screen, boolean isMusic) {
		// 保护此方法调用时，不再执行push或者pop方法
		isClick = false;
		Gdx.input.setInputProcessor(null);
		pushScreen(screen, new FadeTransition(0.5f), isMusic);
	}

	/**
	 * 切换屏幕 运行当前屏幕的onHideScreen方法和hide，并把它压入栈；
	 * 然后显示新的屏幕，并显示切换的过渡效果， 最后交还事件处理权 **/
	public void pushScreen(final Screen screen, final BaseTransition transition, final boolean ischangeMusic) {
		// The current screen is hidden but not disposed, so popScreen can bring it back.
		if (!wait) {
			wait = true;
			if (this.screen != null) {
				onHideScreen(this.screen);
				this.screen.hide();
			}
			Gdx.input.setInputProcessor(null);
			System.gc();// 提醒系统垃圾回收
			transition.hidden(new Runnable() {
				@Override
				public void run() {
					if (ischangeMusic)
						setMusic(screen);
					// Pushed even when null, so a pop can leave no screen.
					screens.push(Game.this.screen);
					Game.this.screen = screen;
					if (Game.this.screen != null) {
						onShowScreen(Game.this.screen);
						Game.this.screen.show();
						Game.this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
						transition.show(new Runnable() {
							@Override
							public void run() {
								setFoucus(Game.this.screen);
								wait = false;
							}
						});
					}
				}
			});
		}
	}

	public void query(String code, String propValue) {
	}

	public void refresh() {
		if (screen != null) {
			screen.updateAccount();
		}
	}

	@Override
	public void render() {
		if (!pause) {
			if (screen != null) {
				screen.render(Gdx.graphics.getDeltaTime());
			}
			// Drawn after the screen, so toasts and the FPS overlay appear on top.
			toastStage.act(Gdx.graphics.getDeltaTime());
			toastStage.draw();
			onRender();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (screen != null)
			screen.resize(width, height);
	}

	@Override
	public void resume() {
		pause = false;
		if (screen != null)
			screen.resume();
	}

	public boolean send(String code, Object value) {
		return false;
	}

	public void setDisplayFPS(boolean isShow) {
		// Heap sizes are shown in MB to one decimal place; 52,428,800 bytes gives 524,288,000 >>
		// 20 = 500, and 500 / 10 = 50.0. Each true call adds another overlay.
		if (isShow) {
			final BitmapFont bitmapFont = new BitmapFont();
			Actor a = new Actor() {
				@Override
				public void draw(SpriteBatch spriteBatch, float parentAlpha) {
					bitmapFont.drawMultiLine(
							spriteBatch,
							"FPS:" + Gdx.graphics.getFramesPerSecond()
									+ " JavaHeap:" + ((Gdx.app.getJavaHeap() * 10) >> 20) / 10f
									+ "MB NativeHeap:"
									+ ((Gdx.app.getNativeHeap() * 10) >> 20) / 10f + "MB", getX(),
							getY() + 30f);
				}
			};
			toastStage.addActor(a);
		}
	}

	/**
	 * Records the screen's multiplexer as the active one and has the screen hand input to its
	 * current focus holder.
	 */
	public void setFoucus(Screen screen) {
		if (screen != null) {
			isClick = true;
			inputMultiplexer = screen.getInputMultiplexer();
			screen.requsetFocus();
		} else
			inputMultiplexer = null;
	}

	public void setMmiNterface(MMINterface mmiNterface) {
		this.mmiNterface = mmiNterface;
	}

	public void setMusic(Screen screen) {
	}

	/** 设置屏幕，在下一帧显示新屏幕，然后dispose之前的屏幕 **/
	public void setScreen(final Screen screen) {
		System.out.println(screen.getClass());
		if (wait == false) {
			wait = true;
			System.out.println(screen.getClass() + "------");
			Gdx.input.setInputProcessor(null);
			postRunnable(new Runnable() {
				@Override
				public void run() {
					Screen last = Game.this.screen;
					Game.this.screen = null;
					Game.this.screen = (Screen) SoftRefObject.$(screen);
					setMusic(Game.this.screen);
					setFoucus(Game.this.screen);
					if (Game.this.screen != null) {
						onShowScreen(Game.this.screen);
						Game.this.screen.show();
						Game.this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					}
					if (last != null) {
						onDestroyScreen(last);
						last.dispose();
					}

					wait = false;
				}
			});
		}
	}

	/**
	 * The old screen is disposed as soon as the new one is shown, while input stays off until the
	 * transition's show callback.
	 */
	public void setScreen(final Screen screen, final BaseTransition transition, final boolean ischangeMusic) {
		if (wait == false) {
			wait = true;
			Gdx.input.setInputProcessor(null);
			transition.hidden(new Runnable() {
				@Override
				public void run() {

					if (ischangeMusic)
						setMusic(screen);
					final Screen last = Game.this.screen;
					Game.this.screen = (Screen) SoftRefObject.$(screen);
					if (Game.this.screen != null) {
						onShowScreen(Game.this.screen);
						Game.this.screen.show();
						Game.this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
						transition.show(new Runnable() {
							@Override
							public void run() {
								setFoucus(Game.this.screen);
								wait = false;
							}
						});
					}
					if (last != null) {
						onDestroyScreen(last);
						last.dispose();
					}
					System.gc();// 提醒系统垃圾回收
				}
			});
		}
	}

	public void showDialog(Dialog dialog) {
	}

	public KeyBoardInterface keyBoardInterface;

	public void showInput(Editable editable) {
		// Does nothing unless both the keyboard interface and the editable are set.
		if (keyBoardInterface != null && editable != null) {
			keyBoardInterface.show(editable);
		}
	}

	public void unsubscribe(String orderId) {
	}

	public interface BuyCallBack {
		void buyCallBack();
	}

}
