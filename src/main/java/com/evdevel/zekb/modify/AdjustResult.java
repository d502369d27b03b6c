/*
 * Runs on the application thread with the server reply to an adjust request, and calls
 * adjustSuccess when "rs" is true and adjustFail when it is false.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.zekb.modify.Modify.AdjustInterface;

class AdjustResult implements Runnable {
	final AdjustTask adJustTask;
	private final JSONObject object;
	private final AdjustInterface ad;

	AdjustResult(final AdjustTask s, final JSONObject object, AdjustInterface ad) {
		adJustTask = s;
		this.object = object;
		this.ad = ad;
	}

	@Override
	public void run() {
		try {
			boolean result = object.getBoolean("rs");
			if (result) {
			ad.adjustSuccess();
			} else {
				ad.adjustFail();
			}
		} catch (JSONException e) {
			// If "rs" is missing or not a boolean, neither callback runs.
			e.printStackTrace();
		}
	}
}
