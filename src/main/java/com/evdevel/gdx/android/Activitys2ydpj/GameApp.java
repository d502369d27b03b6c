/*
 * Calls Helper.install with this application once the base context is attached, before any
 * activity starts.
 */
package com.evdevel.gdx.android.Activitys2ydpj;

import android.app.Application;
import android.content.Context;

import com.secneo.mmb.Helper;

public class GameApp extends Application{

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Helper.install(GameApp.this);
	}

}
