/*
 * Buys an item after two checks: a local balance test against the cached user data, then a buyItem
 * request on a background thread whose response is handled on the libGDX thread via postRunnable.
 * ShopInterface reports the outcome, though a timeout or JSON error ends with no callback.
 */
package com.evdevel.bag;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.screens.Game;
import com.evdevel.zekb.util.Singleton;

public class Shop {
	public static void buyItem(final int prop,final int money, final int type, final int count,final ShopInterface shopInterface){
		int b = 0;
		// type 0 spends user_mcoin, and any other value spends user_hcoin.
		if(type == 0){
			b = Singleton.getIntance().getUserData().user_mcoin;
		}else{
			b = Singleton.getIntance().getUserData().user_hcoin;
		}
		// Total cost is money * count: money 50 and count 3 need a balance of at least 150, else
		// buyFail runs at once on the caller's thread with no request sent.
		if(b >= money * count){
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("prop", prop);
				jsonObject.put("money", money);
				jsonObject.put("type", type);
				jsonObject.put("count", count);
				final JSONObject object = jsonObject;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Game game = Game.getGame();
						try {
							final JSONObject response = (JSONObject) game.post("buyItem", object);
							Gdx.app.postRunnable(new Runnable() {
								
								@Override
								public void run() {
									try {
										if(response.getInt("code") == 0){
											ToastHelper.make().showWithAction("购买成功!", Color.BLACK);
											// Local user data is updated through setQian only
											// after the server reports code 0.
											Singleton.getIntance().getUserData().setQian(type, money, count);
											shopInterface.buySuccess(prop,count);
										}else{
											// An info field in a failed response selects the
											// duplicate-horse message; buyFail follows either way.
											if(response.has("info")){
												ToastHelper.make().showWithAction("相同赛马不可购买！");
											}else {
												ToastHelper.make().showWithAction("购买失败,请重新购买!", Color.BLACK);
											}
											shopInterface.buyFail();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (TimeroutException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
		}else{
			shopInterface.buyFail();
		}
	}

	public interface ShopInterface {
		public void buySuccess(int prop, int count);
		public void buyFail();
	}

}
