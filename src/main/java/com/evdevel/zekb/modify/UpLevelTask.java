/*
 * Started by Modify.upLevel, it sends the built JSON as the "uplevel" action and hands the outcome
 * back to the application thread via Gdx.app.postRunnable, either as UpLevelResult or as the
 * failed runnable.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.zekb.modify.Modify.UpInterface;

/**
 * Posts the level-up request off the render thread. On a timeout or any other error, upFail runs.
 */
class UpLevelTask implements Runnable {
	
	private final JSONObject object;
	private final UpInterface upInterface;

	UpLevelTask(JSONObject jsonObject, UpInterface upInterface) {
		object = jsonObject;
		this.upInterface = upInterface;
	}

	@Override
	public void run() {
		JSONObject result;
		try {
			result = (JSONObject) Modify.game.post("uplevel", object);
			Gdx.app.postRunnable(new UpLevelResult(this,result,upInterface));
		} catch (TimeroutException e) {
			e.printStackTrace();
			Gdx.app.postRunnable(failed);
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.postRunnable(failed);
		}
	}

	/**
	 * Built once per task; it reads upInterface only when run, so being initialized before the
	 * constructor body does not matter.
	 */
	private final Runnable failed = new Runnable() {
		@Override
		public void run() {
			upInterface.upFail();
		}
	};

}
