/*
 * Runs on its own thread, started by Modify.ajust. It sends the prepared JSON as the "adjust"
 * action, then hands the reply or a failure back to the application thread through
 * Gdx.app.postRunnable.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.zekb.modify.Modify.AdjustInterface;

/**
 * Posts the adjust request on a worker thread. On a timeout or any other error, adjustFail runs.
 */
class AdjustTask implements Runnable {
	private final JSONObject object;
	private final AdjustInterface ad;

	AdjustTask(JSONObject object,AdjustInterface ad) {
		this.object = object;
		this.ad = ad;
	}

	@Override
	public void run() {
		JSONObject result;
		try {
			// A reply that is not a JSONObject fails the cast and goes to the general catch, which
			// also leads to adjustFail.
			result = (JSONObject) Modify.game.post("adjust", object);
			Gdx.app.postRunnable(new AdjustResult(this,result,ad));
		} catch (TimeroutException e) {
			e.printStackTrace();
			Gdx.app.postRunnable(failed);
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.postRunnable(failed);
		}
	}

	private final Runnable failed = new Runnable() {
		@Override
		public void run() {
			ad.adjustFail();
		}
	};

}
