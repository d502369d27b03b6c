/*
 * Stores string key-value pairs as one JSON object in the external file data/user.txt, which is
 * read once in the constructor. A missing, blank or unreadable file starts an empty object, and
 * each save rewrites the whole file.
 */
package com.evdevel.interfaces;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;

import java.io.Writer;

public class DesktopUserInfoSaver implements UserInfoInterface {

	private JSONObject js;

	public DesktopUserInfoSaver() {

		try {
			String userinfo = Gdx.files.external("data/user.txt")
					.readString();
			if (userinfo != null && userinfo.trim().length() != 0) {
				js = new JSONObject(userinfo);
			} else {
				js = new JSONObject();
			}

		} catch (Exception e) {
			e.printStackTrace();
			js = new JSONObject();
		}
	}

	@Override
	public String get(String key) {
		String result = null;
		try {
			// A missing key prints the exception and returns null.
			result = js.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void save(String key, String value) {
		try {
			js.put(key, value);
			// writer(false) truncates the file, so it always holds the full current object.
			Writer write = Gdx.files.external("data/user.txt").writer(false);
			write.write(js.toString());
			write.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
