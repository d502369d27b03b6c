/*
 * Posts the "getCarExternals" action with the car id on a worker thread and queues
 * CarExternalsResult with the same id on the application thread.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.zekb.modify.Modify.ExternalInterface;

// 获取指定车辆的所有外企；
class CarExternalsTask implements Runnable {
	private final ExternalInterface exlistener;
	private final int carId;

	CarExternalsTask(int carId, ExternalInterface exlistener) {
		this.exlistener = exlistener;
		this.carId = carId;
	}

	@Override
	public void run() {
		JSONObject result;
		try {
			result = (JSONObject) Modify.game.post("getCarExternals", carId);
			Gdx.app.postRunnable(new CarExternalsResult(this,result,exlistener,carId));
		} catch (Exception e) {
			// On any error only the trace is printed; the listener gets no call.
			e.printStackTrace();
		}

	}

}
