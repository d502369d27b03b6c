/*
 * Extends the libGDX Screen contract with the dialog-focus, key, reshow, dialog and account hooks
 * that Game and BaseScreen use to route input.
 */
package com.evdevel.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Stage;

public interface Screen extends com.badlogic.gdx.Screen {
	public void cancelDialogFocus(Stage stage);

	public InputMultiplexer getInputMultiplexer();

	public boolean onResume();

	public boolean onKeyDown(int keyCode);

	public void reShow();

	public void requsetDialogFocus(Stage stage);

	public void requsetFocus();

	public void showDialog(Dialog dialog);
	
	public void updateAccount();
}
