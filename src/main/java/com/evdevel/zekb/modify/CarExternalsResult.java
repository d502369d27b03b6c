/*
 * Applies one car's "getCarExternals" reply on the application thread: it stores "array" in
 * Modify.carExternals, rebuilds Modify.carExItems and passes carId to the listener so it knows
 * which car the lists belong to.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.zekb.modify.Modify.ExternalInterface;

class CarExternalsResult implements Runnable {
	private final int carId;
	final CarExternalsTask carExternalsTask;
	private final JSONObject object;
	private final ExternalInterface exlistener;

	CarExternalsResult(final CarExternalsTask s, final JSONObject object,
			final ExternalInterface exlistener, int carId) {
		carExternalsTask = s;
		this.object = object;
		this.exlistener = exlistener;
		this.carId = carId;
	}

	@Override
	public void run() {
		try {
			// A missing "array" leaves both statics unchanged and skips the callback.
			Modify.carExternals = object.getJSONArray("array");
			Modify.addCarExternal();
			exlistener.getCarExternals(carId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
