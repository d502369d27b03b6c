/*
 * Copies the "count" field of the "levelup" reply into the package-wide Modify.count on the
 * application thread; if the field is missing, the old value stays.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

class LevelUpResult implements Runnable {
	final LevelUpTask levelUpTask;
	private final JSONObject object;

	LevelUpResult(final LevelUpTask s, final JSONObject object) {
		levelUpTask = s;
		this.object = object;
	}

	@Override
	public void run() {
		try {
			Modify.count = object.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
