/*
 * Non-cancelable dialog that shows the progresslayout resource, looked up by name in the app's
 * package.
 */
package com.evdevel.android.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class AndroidLoadingDialog extends Dialog {

	public AndroidLoadingDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
		int layout = context.getResources().getIdentifier("progresslayout", "layout", context.getPackageName());
		setContentView(layout);
	}

	/**
	 * Returns false without calling super, so the dialog's own key handling, back included, is
	 * skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
