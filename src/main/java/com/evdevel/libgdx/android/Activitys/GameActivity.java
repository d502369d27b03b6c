/*
 * Hosts a libGDX Android game and passes lifecycle and key events to a GameInterface2 supplied by
 * the subclass. onCreate sets global hooks for sound and SQLite, creates the hidden text-input
 * view, lets the game initialise with it, and then takes the SharedPreferences the game returns;
 * get and save read and write string entries through those preferences. The purchase, more-game
 * and exit hooks have empty bodies, and a lazily built progress dialog can be shown and hidden.
 */
package com.evdevel.libgdx.android.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.evdevel.interfaces.UserInfoInterface;
import com.evdevel.libgdx.android.interfaces.AndroidSoundPool;
import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.libgdx.android.interfaces.GameInterface2;
import com.evdevel.resource.BaseSoundPool;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.android.AssetsDatabaseManager;
import com.evdevel.sqlite.interfaces.SqliteHelper;

public abstract class GameActivity extends AndroidApplication implements UserInfoInterface{
	ProgressDialog mProgressDialog;
	protected abstract GameInterface2 getActivityInterfaceImlp();
	public static GameActivity getInstance(){
		return new GameActivity(){
			@Override
			protected GameInterface2 getActivityInterfaceImlp() {
				return null;
			}
		};
	}
	private GameInterface2 gameInterface;
	public void moreGame(){};//更多游戏
	//退出游戏
	public void exitGame(){};
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );// 游戏は常にスクリーンが点灯したままになります
		// This must be assigned first, because every later lifecycle callback and onKeyDown call
		// into it.
		gameInterface=getActivityInterfaceImlp();
		
		editInterface=new EditInterface(this);
		// These global hooks are set before initGame so the game's sound and database code see the
		// Android versions; AndroidSoundPool.load opens files through resManager, so it must be
		// set before any sound is loaded.
		BaseSoundPool.cls=AndroidSoundPool.class;
		AssetsDatabaseManager.initManager(this);
		SqliteHelper.isandroid=true;
		AndroidSoundPool.resManager=getAssets();
		gameInterface.initGame(getApplication(),savedInstanceState,editInterface);
		// The input view is added at full size over the game view, but it draws nothing and only
		// receives keyboard input.
		addContentView(editInterface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));	
		// Preferences are taken only after initGame, so until then get returns null and save does
		// nothing.
		preferences=gameInterface.getPreferences();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The game sees the key first; returning true consumes it and skips the default activity
		// handling.
		if(gameInterface.onKeyDown(keyCode, event))return true;
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameInterface.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		gameInterface.onPause();
		// Hiding the soft keyboard needs the window token of a focused view, so nothing is hidden
		// when no view has focus.
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus=this.getCurrentFocus();
		if(focus!=null)
			imm.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		gameInterface.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		gameInterface.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		gameInterface.onStart();
	}
	public boolean ismusic(){
		return true;
	}
	/**
	 * 扩展接口  buyCallBack
	 */
	public void buy(String goodId,Game.BuyCallBack buyCallBack){
		
	}
	public void order(String money, Game.BuyCallBack buyCallBack) {
			
	}
	public void buyProp(String cueID,String price){};
	
	@Override
	public String get(String key){
		if(preferences!=null)
			return preferences.getString(key, null);
		return null;
	}
	@Override
	public void save(String key,String value){
		if(preferences!=null){
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	private EditInterface editInterface;
	private SharedPreferences preferences;
	private GameActivity context;
	
     
    
    /** 
     * 显示Progress对话框 
     */  
    public void showProgressDialog() {  
        // The dialog is built once and reused, and the isShowing check keeps repeated calls from
        // showing it twice.
        if (mProgressDialog == null) {  
        	mProgressDialog = new ProgressDialog(this);  
        	mProgressDialog.setIndeterminate(true); 
        	mProgressDialog.setMessage("请稍候.....");
        }  
  
        if (!mProgressDialog.isShowing()) {
        	mProgressDialog.show();  
        }  
    }  
  
    /** 
     * 隐藏Progress对话框 
     */  
    public void dismissProgressDialog() {  
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
        	mProgressDialog.dismiss();  
        }  
    }  
	
	
	
	
}
