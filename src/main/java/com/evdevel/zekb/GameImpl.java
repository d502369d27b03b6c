/*
 * Android-side setup for the game. initGame stores the screen size in Config, initialises Purchase
 * with a listener and handler, then builds an anonymous MGame. Its overrides route purchases,
 * music state and pause handling back to the activity and onto the handler's thread. The game is
 * passed to context.initialize and to MainActivity, and volume and music start at 1.0. purchase,
 * mListener and buy are public static, so they are reachable without an instance. onKeyDown asks
 * for exit confirmation and passes the key on to the game.
 */
package com.evdevel.zekb;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evdevel.gdx.android.Activitys2ydpj.MainActivity;
import com.evdevel.gdx.android.Impls.BaseGameImplsAndroid;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.screens.Game;
import com.evdevel.server.com.evdevel.zekb.services.BagService;
import com.evdevel.server.com.evdevel.zekb.services.BaseService;
import com.evdevel.server.com.evdevel.zekb.services.ChongZhiService;
import com.evdevel.server.com.evdevel.zekb.services.CompetitionService;
import com.evdevel.server.com.evdevel.zekb.services.DailyServie;
import com.evdevel.server.com.evdevel.zekb.services.FriendService;
import com.evdevel.server.com.evdevel.zekb.services.GarageService;
import com.evdevel.server.com.evdevel.zekb.services.LoginService;
import com.evdevel.server.com.evdevel.zekb.services.MissionService;
import com.evdevel.server.com.evdevel.zekb.services.ModifyService;
import com.evdevel.server.com.evdevel.zekb.services.UserService;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.screens.LoadingScreen;

import java.util.LinkedHashSet;
import java.util.Set;

import mm.IAPHandler;
import mm.IAPListener;
import mm.purchasesdk.Purchase;

public class GameImpl extends BaseGameImplsAndroid {
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	public static Purchase purchase;
	public static IAPListener mListener;
	private IAPHandler iapHandler;
	/**
	 * Set by order to the callback of the latest purchase; a second order replaces it.
	 */
	public static Game.BuyCallBack buy;
	/**
	 * Created inside initGame, so it posts to the thread that called initGame; resume and order
	 * run their work there.
	 */
	public Handler handler;
	private MGame game;
	
	PauserDialog pauserDialog;
	public GameImpl(GameActivity context) {
		super(context);
	}

	@Override
	public void initGame(Application application, Bundle savedInstanceState,
			EditInterface e) {
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = true;
		Display d = getActivity().getWindowManager().getDefaultDisplay();   
		// Taken in pixels from the default display before the game is built.
		Config.S_HEIGHT = d.getHeight();   
		Config.S_WIDTH = d.getWidth();  
		
		iapHandler = new IAPHandler(context);
		mListener = new IAPListener(context, iapHandler);
		purchase = Purchase.getInstance();
		// A failure in setAppInfo is only logged, and init is still attempted.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A failed init returns early: no progress dialog, no game and no initialize call happen.
		try {
			purchase.init(context, mListener);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		context.showProgressDialog();
		handler = new Handler();
		
		
		game = new MGame(e) {

			// Replaces MGame's URL with a sqldroid URL for the copy that SqliteManager keeps on
			// external storage. The folder and file name passed here are the same string.
			public String getSqliteUrl() {
				return "jdbc:sqldroid:"
						+ SqliteManager.getDataBasePath(application,
								"com.evdevel.gdx.android.Activitys2ydpj",
								"com.evdevel.gdx.android.Activitys2ydpj",
								"msgj_server.sqlite");
			}

			@Override
			public boolean ismusiced() {
				return context.ismusic();
			}

			@Override
			public void exit() {

			}

			@Override
			public Set<Class<?>> getClassSet() {
				// Lists the services explicitly instead of MGame's package scan; LinkedHashSet
				// keeps this order, with BaseService first.
				Set<Class<?>> set = new LinkedHashSet<Class<?>>();
				set.add(BaseService.class);
				set.add(BagService.class);
				set.add(ChongZhiService.class);
				set.add(CompetitionService.class);
				set.add(DailyServie.class);
				set.add(FriendService.class);
				set.add(GarageService.class);
				set.add(LoginService.class);
				set.add(MissionService.class);
				set.add(ModifyService.class);
				set.add(UserService.class);
				return set;
			}

			@Override
			public String getSqliteDriver() {
				return "org.evdevel.sqldroid.SqldroidDriver";
			}

			@Override
			public void buy(String code, Game.BuyCallBack callback) {
				context.buy(code, callback);
			}

			@Override
			public void moregame() {
				context.moreGame();
			}

			@Override
			public void resume() {
				// Acts only once LoadingScreen.init is set, since the posted code uses
				// LoadingScreen's music objects.
				if(LoadingScreen.init){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// One PauserDialog is created lazily and reused on later resumes.
							if(pauserDialog!=null){
								pauserDialog.show();
							}else{
								pauserDialog = new PauserDialog(context, game);
								pauserDialog.show();
							}
							// Records which track was playing, background (true) or main screen
							// (false), so the dialog's button restarts that one. If neither is
							// playing, isbk keeps its previous value.
							if(LoadingScreen.backgroudMusic.res.isPlaying()){
								pauserDialog.setIsbk(true);
								LoadingScreen.backgroudMusic.res.stop();
							}else if(LoadingScreen.mainscreenMusic.res.isPlaying()){
								pauserDialog.setIsbk(false);
								LoadingScreen.mainscreenMusic.res.stop();
							}
						}
					});
				}
			}

			@Override
			public void pause() {

			}

			@Override
			public void buyprop(String id, String name) {
			}

			@Override
			public void order(final String payCode, Game.BuyCallBack buy) {
				// The callback is stored before the order is posted, so it is already in place
				// when the order runs.
				GameImpl.buy = buy;
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Errors from the order are only logged; the stored callback is not
							// called here.
							purchase.order(context, payCode, mListener);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		context.initialize(game, config);
		((MainActivity) context).setGame(game);
		
		com.evdevel.screens.Game.setVolume(1.0f);
		com.evdevel.screens.Game.setMusic(1.0f);

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("退出");
		builder.setMessage("是否退出游戏?");
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess( android.os.Process.myPid() );
			}
		});

		builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
		// show() does not block, so the key reaches the game at once while the dialog is still
		// open. The process is killed only if "是" is chosen.
		return game!=null?game.onKeyDown(keyCode):super.onKeyDown(keyCode, event);
	}
}
