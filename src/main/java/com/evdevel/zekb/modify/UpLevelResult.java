/*
 * Runs on the application thread with the "uplevel" reply and calls upSuccess when "rs" is true
 * and upFail when it is false. A missing or non-boolean "rs" prints the trace and calls neither.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.zekb.modify.Modify.UpInterface;

class UpLevelResult implements Runnable {
	private final Modify.UpInterface upInterface;
	private final JSONObject object;

	UpLevelResult(final UpLevelTask upLevelTask, final JSONObject object,
			UpInterface upInterface) {
		this.object = object;
		this.upInterface = upInterface;
	}

	@Override
	public void run() {
		try {
			boolean result = object.getBoolean("rs");
			if (result) {
				upInterface.upSuccess();
			} else {
				upInterface.upFail();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
}
