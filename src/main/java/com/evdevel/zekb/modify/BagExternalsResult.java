/*
 * Applies the "getBagExternals" reply on the application thread: it stores the "array" field in
 * Modify.bagExternals, rebuilds Modify.bagExItems from it and then tells the listener.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.zekb.modify.Modify.ExternalInterface;

class BagExternalsResult implements Runnable {
	final BagExternalsTask bagExternalsTask;
	private final JSONObject object;
	private final ExternalInterface exlistener;

	BagExternalsResult(final BagExternalsTask s, final JSONObject object,
			final ExternalInterface exlistener) {
		 bagExternalsTask = s;
		this.object = object;
		this.exlistener = exlistener;
	}

	@Override
	public void run() {
		try {
			// This must come before addBagExternal, which reads this static; a missing "array"
			// skips both the rebuild and the callback.
			Modify.bagExternals = object.getJSONArray("array");
			Modify.addBagExternal();
			exlistener.getBagExternals();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

}
