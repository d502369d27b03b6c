/*
 * Receives login results: an id and key, plus an int on fast login.
 */
package com.evdevel.interfaces;

public interface VGLoginCallback {
	public void onLoginSucess(String id, String key);

	public void onFastLogin(String id, String key, int jfcs);
}
