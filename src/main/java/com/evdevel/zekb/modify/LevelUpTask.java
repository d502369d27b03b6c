/*
 * Posts the "levelup" action with an item id on a worker thread and queues LevelUpResult. On a
 * timeout or any other error nothing is queued, so Modify.count is left as it was.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.Exception.TimeroutException;

class LevelUpTask implements Runnable {
	private final int itemid;

	LevelUpTask(int itemid) {
		this.itemid = itemid;
	}

	@Override
	public void run() {
		JSONObject result;
		try {
			result = (JSONObject) Modify.game.post("levelup", itemid);
			Gdx.app.postRunnable(new LevelUpResult(this, result));
		} catch (TimeroutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
