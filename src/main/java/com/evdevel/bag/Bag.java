/*
 * Sends inventory requests to the server: listing the items, discarding an item and using an item.
 * Each call starts a new thread for the blocking Game.post, then hands the response to
 * Gdx.app.postRunnable so that toasts and BagInterface callbacks run on the libGDX application
 * thread rather than the worker. A callback fires only when the response code is 0; other outcomes
 * show a toast or are printed and dropped.
 */
package com.evdevel.bag;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.screens.Game;

public class Bag {
	public static void getBag(final BagInterface bagInterface){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Game game = Game.getGame();
				// No request is sent when no Game instance exists, and bagInterface then hears
				// nothing.
				if (game != null) {
					try {
						final JSONObject response = (JSONObject) game.post("getBag", new JSONObject());
				         Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								try {
									if(response.getInt("code") == 0){
										bagInterface.getBagAfter(response);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	
	
	public static void updateBag(final int goodsId, final BagInterface bagInterface){
		final JSONObject object = new JSONObject();
		try {
			// If put fails, the request still goes out without goods_id.
			object.put("goods_id", goodsId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Game game = Game.getGame();
				try {
					final JSONObject response = (JSONObject) game.post("updateBag", object);
					 Gdx.app.postRunnable(new Runnable() {
						 
						@Override
						public void run() {
							try {
								// A null response ends silently; any non-zero code shows the
								// failure toast without calling bagInterface.
								if(response != null){
									if(response.getInt("code") == 0){
										ToastHelper.make().showWithAction("丢弃成功!", Color.GREEN);
										bagInterface.updateBagSuccess(goodsId);
									}else{
										ToastHelper.make().showWithAction("丢弃失败!", Color.GREEN);
									}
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
	}
			
	public static void useEquip(final int goodsId,final BagInterface bagInterface){
		final JSONObject object = new JSONObject();
		try {
			object.put("goods_id", goodsId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					 final JSONObject response = (JSONObject) Game.getGame().post("useProp", object);
					
					 Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							if(response != null){
								try {
									if(response.getInt("code") == 0){
										// The id passed to useEquip comes from the response's prop
										// field, not from goodsId.
										int prop = response.getInt("prop");
										ToastHelper.make().showWithAction("成功使用!", Color.GREEN);
										bagInterface.useEquip(prop);
									}else{
										ToastHelper.make().showWithAction("使用失败!", Color.GREEN);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (TimeroutException e) {
					// On timeout nothing is posted, so no toast or callback follows.
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	public interface BagInterface {
		public void getBagAfter(JSONObject object);
		public void updateBagSuccess(int goodsId);
		public void useEquip(int prop);
	}
	
}
