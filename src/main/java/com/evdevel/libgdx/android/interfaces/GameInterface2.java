/*
 * Declares what an Android game implementation provides: a setup step that takes the Application,
 * a configuration Bundle and an EditInterface; access to its Activity and preferences; and hooks
 * named after Activity lifecycle and key events.
 */
package com.evdevel.libgdx.android.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 游戏在Android上的实现，GameActivity把生命周期和按键交给它
 */
public interface GameInterface2 {
	public void onCreate(Bundle savedInstanceState);

	public void initGame(Application app, Bundle configuration, EditInterface editInterface);

	public Activity getActivity();

	public SharedPreferences getPreferences();

	public void onStart();

	public void onRestart();

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestroy();

	/**
	 * Returns whether the key was consumed; DefaultGameImpl always returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event);
}
