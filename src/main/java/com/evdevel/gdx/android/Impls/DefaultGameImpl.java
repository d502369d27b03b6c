/*
 * Stands in as the game when nothing real can start. initGame shows a long toast on the
 * EditInterface's activity and finishes that activity. Every other lifecycle and key hook does
 * nothing.
 */
package com.evdevel.gdx.android.Impls;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.libgdx.android.interfaces.GameInterface2;

/**
 * gameImpl指定的类无法加载时使用：没有游戏可启动，提示后关闭界面
 */
public class DefaultGameImpl implements GameInterface2 {
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void initGame(Application app, Bundle configuration, EditInterface editInterface) {
		// The context is cast to Activity, so a context of any other kind throws
		// ClassCastException here.
		activity = (Activity) editInterface.getContext();
		Toast.makeText(activity, "游戏启动失败", Toast.LENGTH_LONG).show();
		// Finishing right after the toast ends the screen; the empty lifecycle methods below have
		// nothing to stop or save.
		activity.finish();
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public SharedPreferences getPreferences() {
		// No preferences exist for a game that never started, so callers get null.
		return null;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Never consumes a key.
		return false;
	}
}
