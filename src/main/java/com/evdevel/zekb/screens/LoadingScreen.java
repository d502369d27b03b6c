/*
 * Loads the game's shared assets and publishes them in static fields that later screens read
 * directly, while a background image, a progress bar and a LoadingBar are on screen.
 * initLoadingStage builds the UI and stores the ResManager in the static resManager field, which
 * render then reads every frame to advance loadingBar. onLoadResource queues the atlases, skin,
 * sounds and music and loads the path animations. onInited dereferences the music handles that
 * onLoadResource assigned, so it depends on that method having run, and it ends by switching to
 * MenuScreen.
 */
package com.evdevel.zekb.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.arcicAction.ArcticAction;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ProgressBar;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SoundPool;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.ui.LoadingBar;

import java.util.HashMap;

public class LoadingScreen extends BaseScreen {
	/**
	 * Static and assigned in initLoadingStage; render and destroy both read it, so it must be set
	 * before either of them runs.
	 */
	public static ResManager resManager;
	private LoadingBar loadingBar;
	public static Res<Music> backgroudMusic = null ,mainscreenMusic = null;
	public static Res<Music> fightMusic = null;
	public static SoundPool soundPool;
	public static Texture transition;
	/**
	 * Reset to false by every constructor call and set to true only in onInited, once the shared
	 * assets are loaded.
	 */
	public static boolean init = false;
	public static Res<TextureAtlas> roleRes, coreRes, dimingRes,homeRes,carRes,propRes,homeBgRes,lineRes,globalRes,menuRes,maRes;
	/**
	 * Keyed by the decimal string of each path number, "5001" through "5024", as filled in
	 * onLoadResource.
	 */
	public static HashMap<String,ArcticAction.Anim[]> pathMap;
 
	public static long startTime;

	public LoadingScreen(Game game) {
		super(game);
		init = false;
	}
	/**
	 * Unloads the managed resources before disposing the manager, and swallows any exception, so a
	 * call made before resManager is assigned has no visible effect.
	 */
	public static void destroy() {
		try {
			resManager.unloadRes();
			resManager.dispose();
		} catch (Exception e) {

		}
	}
	
	@Override
	public void dispose() {
	}

	@Override
	protected void initLoadingStage(ResManager resManager) {
		 
		Stage uiStage = new Stage(Config.WIDTH, Config.HEIGHT, false);
		addStage(uiStage);
		addProcessor(uiStage);
		TextureAtlas textureAtlas = new TextureAtlas("build/loadingatlas.atlas");

		TextureAtlas.AtlasRegion regionForeground = textureAtlas.findRegion("254");
		TextureAtlas.AtlasRegion regionBackground = textureAtlas.findRegion("267");
		Image  bk = new Image(textureAtlas.findRegion("loadingBK"));

		ProgressBar progressBar = new ProgressBar(regionForeground);
		progressBar.setBackgroundRegion(regionBackground);
		// Horizontal centring: a 960-wide stage and a 400-wide bar give x = (960 - 400) / 2 = 280.
		progressBar.setPosition((uiStage.getWidth() - progressBar.getWidth()) / 2, -200);
		uiStage.addActor(bk);
		uiStage.addActor(progressBar);
		System.err.println(resManager.getProgress());
		// This writes the static field through the instance, which makes the manager visible to
		// render and destroy.
		this.resManager = resManager;
		resManager.setLoadingStage(uiStage, progressBar);
		TextureAtlas ma = new TextureAtlas("car/loadingma.atlas");
		loadingBar = new LoadingBar(textureAtlas,ma);
		// Right-aligns the bar 10 px in from x = 960.
		loadingBar.setPosition(960 - loadingBar.getWidth() - 10, 50);
		uiStage.addActor(loadingBar);
	}
	

	@Override
	protected void onInited() {
		/** 初始化完毕,游戏可以开始了... 一些终于处理,比如音乐设置*/
		init = true;
 
		/** 初始化音量 */
		if (1 == 0) {
			backgroudMusic.res.setVolume(0);
			mainscreenMusic.res.setVolume(0);
			soundPool.setVolume(0);
		} else {
			backgroudMusic.res.setVolume(0.3f);
			mainscreenMusic.res.setVolume(0.3f);
		}
		backgroudMusic.res.setLooping(true);
		mainscreenMusic.res.setLooping(true);
		game.setScreen(new MenuScreen(game));
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		// Loads the 24 path files arc/5001.arc to arc/5024.arc in this call rather than through
		// the manager.
		pathMap = new HashMap<String,ArcticAction.Anim[]> ();
		for(int i=0;i<24;i++)
			pathMap.put((5001+i)+"",ArcticAction.load("arc/"+(5001+i)+".arc"));
		dimingRes = resManager.loadRes("data/dimingatlas.atlas", TextureAtlas.class);
		carRes = resManager.loadRes("car/caratlas.atlas", TextureAtlas.class);
		// Created directly, not through resManager, so destroy does not release this texture.
		LoadingScreen.transition = new Texture(Gdx.files.internal("build/transition.png"));
		Res.skin  = resManager.loadRes("build/defaultskin.json", Skin.class);
		LoadingScreen.menuRes = resManager.loadRes("data/menuatlas.atlas", TextureAtlas.class);
		// The returned handle is discarded, so no field refers to this atlas.
		resManager.loadRes("build/talk.atlas", TextureAtlas.class);
		LoadingScreen.homeRes = resManager.loadRes("data/homeatlas.atlas", TextureAtlas.class);
		LoadingScreen.propRes = resManager.loadRes("data/propatlas.atlas", TextureAtlas.class);
		LoadingScreen.homeBgRes = resManager.loadRes("data/homebg.atlas", TextureAtlas.class);
		LoadingScreen.lineRes = resManager.loadRes("effect/lineatlas.atlas", TextureAtlas.class);
		LoadingScreen.globalRes = resManager.loadRes("data/mapatlas.atlas", TextureAtlas.class);
		LoadingScreen.roleRes = resManager.loadRes("data/roleatlas.atlas", TextureAtlas.class);
		LoadingScreen.coreRes = resManager.loadRes("core/fight.atlas", TextureAtlas.class);
		LoadingScreen.maRes = resManager.loadRes("car/ma.atlas", TextureAtlas.class);
	 

		/** 加载音效 */
		soundPool = new SoundPool();
		// The manager is attached before load is called with the listed Constant sound ids.
		soundPool.setResManager(resManager);
		soundPool.load(Constant.sound_anjianhuaru,Constant.sound_anjianyin,Constant.sound_prize,
				Constant.sound_majiao,Constant.sound_jishi,Constant.sound_citei,Constant.sound_over,
				Constant.sound_qipao,Constant.sound_shandian,
				Constant.sound_start,Constant.sound_tianshi,Constant.sound_jiasu,
				Constant.sound_use_Item
				,Constant.sound_zhongdian,Constant.sound_xiangjiao);
		LoadingScreen.backgroudMusic =  resManager.loadRes("music/home.ogg", Music.class);  
		LoadingScreen.mainscreenMusic = resManager.loadRes("music/menu1.ogg", Music.class);
		return true;
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Passes the manager's current progress to the custom bar each frame, after the base
		// render has drawn the stage.
		loadingBar.processTo(resManager.getProgress() );
	}
	 
}
