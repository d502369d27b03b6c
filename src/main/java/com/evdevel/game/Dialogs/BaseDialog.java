/*
 * Dialog with an empty title styled by the skin's ProgressDialogStyle; hide() runs the overridable
 * onHide() hook after hiding.
 */
package com.evdevel.game.Dialogs;

import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.resource.Res;

public class BaseDialog extends Dialog {

	public BaseDialog() {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		
	}

	@Override
	public void hide() {
		super.hide();
		onHide();
	}
	
	protected void onHide(){};

	
	
	
	
}
