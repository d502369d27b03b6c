/*
 * Posts the "getBagExternals" action with argument 0 on a worker thread and queues
 * BagExternalsResult on the application thread.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.zekb.modify.Modify.ExternalInterface;

//  获取背包里所有外企；
class BagExternalsTask implements Runnable{
	private final ExternalInterface exlistener;
	BagExternalsTask(ExternalInterface exlistener) {
		this.exlistener = exlistener;
	}
	@Override
	public void run() {
		JSONObject result;
		try {
			result = (JSONObject) Modify.game.post("getBagExternals", 0);
			Gdx.app.postRunnable(new BagExternalsResult(this,result,exlistener));
		} catch (Exception e) {
			// There is no failure callback, so on any error the listener is never called.
			e.printStackTrace();
		}
	}
};
