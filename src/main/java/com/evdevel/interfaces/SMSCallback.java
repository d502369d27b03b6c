/*
 * Callback pair reporting success, or failure with an integer status code.
 */
package com.evdevel.interfaces;

public interface SMSCallback {
	public void onOk();
	public void onFaild(int statusCode);
}
