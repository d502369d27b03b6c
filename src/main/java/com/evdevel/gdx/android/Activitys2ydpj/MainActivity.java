/*
 * Runs the game on GameActivity and links it to an in-app purchase SDK. The game-side
 * implementation is picked at runtime from a string resource, with DefaultGameImpl as fallback.
 * order keeps the caller's callback in the static buyCallBack and starts a purchase. The billing
 * listener calls that callback when a result carries both a pay code and a trade id.
 */
package com.evdevel.gdx.android.Activitys2ydpj;

import android.widget.Toast;

import com.evdevel.gdx.android.Impls.DefaultGameImpl;
import com.evdevel.gdxui.Stage;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.GameInterface2;
import com.evdevel.screens.Game;
import com.evdevel.versionutil.UpdateManager;
import com.evdevel.zekb.GameImpl;
import com.evdevel.zekb.dialogs.MessageDialog;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MainActivity extends GameActivity {
	Game game;
	Stage stage;
	MessageDialog exitDialog;
	private static Purchase purchase = Purchase.getInstance();  
	public static final int INIT_FINISH = 10000;  // 初始化成功
	public static final int BILL_FINISH = 10001;  // 计费成功
	private GameActivity context;
	public static Game.BuyCallBack buyCallBack;
	@Override
	protected GameInterface2 getActivityInterfaceImlp() {
		GameInterface2 activityInterface;
		try {
			// The class named by the gameImpl resource must implement GameInterface2 and have a
			// public constructor taking a GameActivity; a missing class, a missing constructor or
			// a wrong type is caught and gives DefaultGameImpl.
			Class<?> clazz = Class.forName(UpdateManager.getStringByResName("gameImpl", this));
			Constructor<?> constructor = clazz.getConstructor(GameActivity.class);
			activityInterface = (GameInterface2) constructor.newInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
			activityInterface = new DefaultGameImpl();
		}
		return activityInterface;
	}
	
	OnPurchaseListener onPurchaseListener = new OnPurchaseListener() {   
        @Override
        public void onAfterApply() {
        }

        @Override
        public void onAfterDownload() {
        }

        @Override
        public void onBeforeApply() {
        }

        @Override
        public void onBeforeDownload() {
        }

        // 初始化回调函数   
        @Override  
        public void onInitFinish(String code) {   
        	if (code.equals(INIT_FINISH)) {
        		Toast.makeText(MainActivity.this, "初始化成功", 0).show();
			}
        } 
        
        // 计费结果回调函数   
        @Override  
        public void onBillingFinish(String code, HashMap<String, Object> arg1) {
        	System.out.println("order_ok");
        	// The result code is not read; success rests only on a non-blank Paycode and TradeID
        	// in the map, so a map without TradeID never reaches the callback.
        	if (arg1 != null ) {
    			String paycode = (String) arg1.get("Paycode");  
    	        if (paycode != null && paycode.trim().length() != 0 ) {
    	        	String trade_id = (String) arg1.get("TradeID");  
    		        if (trade_id != null && trade_id.trim().length() != 0) {
    		        	buyCallBack.buyCallBack();
    	            }  
    	        } 
    		}
        } 
        
        // 查询结果回调函数   
        @Override  
        public void onQueryFinish(String code, HashMap<String, Object> arg1) { 

        } 
        
        // 退订回调函数   
        @Override  
        public void onUnsubscribeFinish(String code) { 
        } 
	};

	@Override
	public void buy(String num, Game.BuyCallBack callBack) {
	}
	

	@Override
	public void exitGame() {
		// Ends the whole process at once, so the lifecycle callbacks of open activities do not
		// run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	

	@Override
	public void moreGame() {

	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	@Override
	public void order(String paycode, Game.BuyCallBack callBack) {
		// Static, so the latest order's callback is the one any billing result calls.
		buyCallBack = callBack;
		try {
			GameImpl.purchase.order(context, paycode, GameImpl.mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
