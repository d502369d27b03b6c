/*
 * Gives GameInterface2 a default Android form: lifecycle and key hooks do nothing, preferences
 * come from the activity, and a loading dialog can be shown or hidden from any thread. Dialog work
 * goes through post, which runs it on the handler's thread.
 */
package com.evdevel.gdx.android.Impls;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.evdevel.android.Dialogs.AndroidLoadingDialog;
import com.evdevel.gdx.android.Activitys2ydpj.R;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.libgdx.android.interfaces.GameInterface2;

public class BaseGameImplsAndroid implements GameInterface2  {
	protected GameActivity context;
	protected Handler handler;//主线程消息执行对象
	private AndroidLoadingDialog progress;
	
	public BaseGameImplsAndroid(GameActivity activity) {
		this.context = activity;
		// A no-argument Handler binds to the constructing thread's looper, so post reaches the
		// main thread only if the object is built there.
		handler = new Handler();
		progress = new AndroidLoadingDialog(activity,R.style.selectorDialog);
	}
	
	/**
	 * Final and empty, so subclasses cannot add work to this hook.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {	
	}

	@Override
	public void initGame(Application app, Bundle configuration,
			EditInterface editInterface) {
	}

	@Override
	public Activity getActivity() {
		return context;
	}

	@Override
	public SharedPreferences getPreferences() {
		return context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
	}

	/**
	 * Names the private preferences file used by getPreferences; subclasses may override it.
	 */
	protected String getPreferencesName() {
		return context.getPackageName();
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
		// false leaves the key unhandled.
		return false;
	}
	
	/**
	 * 在主线程执行
	 */
	public void post(Runnable runnable) {		
		handler.post(runnable);
	}
	

    public void showProgess(){
    	post(new Runnable() {
			
			@Override
			public void run() {
				// The isShowing checks make repeated show or hide calls do nothing.
				if(!progress.isShowing())
					progress.show();
			}
		});
    }
    
    public void hideProgess(){
    	post(new Runnable() {
    		
    		@Override
    		public void run() {
    			if(progress.isShowing())
    				progress.dismiss();
    		}
    	});
    }

}
