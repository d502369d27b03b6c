/*
 * Builds scene2d actors and reads stage and widget settings from JSON layout objects. Both from
 * methods load the class named by the "class" key by reflection and call its three-argument
 * constructor, passing the shared map unchanged. The getter helpers return a key's value, or a
 * fixed default when the key is absent or cannot be read.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ActorBuilder {
	/**
	 * The named class needs a public (Skin, JSONObject, Map) constructor; a missing class or
	 * constructor, or a constructor exception, is printed and null is returned.
	 */
	public static Actor from(Skin skin, JSONObject jsonObject,
			Map<String, Actor> map) {
		Actor actor = null;
		try {
			// Prints every JSON node to standard output before it is built.
			System.out.println(jsonObject.toString());
			@SuppressWarnings("unchecked")
			Class<Actor> cls = (Class<Actor>) Class.forName(jsonObject
					.getString("class"));
			Constructor<Actor> skinConstructor = cls.getConstructor(Skin.class,
					JSONObject.class, Map.class);
			actor = skinConstructor.newInstance(skin, jsonObject, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actor;
	}

	/**
	 * Same as the Skin variant, but requires a (SkinFactory, JSONObject, Map) constructor instead,
	 * so the class must match the variant used.
	 */
	public static Actor from(SkinFactory factory, JSONObject jsonObject,
			Map<String, Actor> map) {
		Actor actor = null;
		try {
			System.out.println(jsonObject.toString());
			@SuppressWarnings("unchecked")
			Class<Actor> cls = (Class<Actor>) Class.forName(jsonObject
					.getString("class"));
			Constructor<Actor> skinConstructor = cls.getConstructor(
					SkinFactory.class, JSONObject.class, Map.class);
			actor = skinConstructor.newInstance(factory, jsonObject, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actor;
	}

	/**
	 * Returns true only when keepAspectRatio is present and reads as true; read errors are ignored
	 * silently.
	 */
	public static boolean isStagekeepAspectRatio(JSONObject jsonObject) {
		try {
			if (jsonObject.has("keepAspectRatio")) {
				return jsonObject.getBoolean("keepAspectRatio");
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Falls back to the current window height when height is missing or unreadable; for example
	 * {"height": 480} yields 480f.
	 */
	public static float getStageHeight(JSONObject jsonObject) {
		try {
			if (jsonObject.has("height")) {
				return (float) jsonObject.getDouble("height");
			}
		} catch (Exception e) {
		}
		return Gdx.graphics.getHeight();
	}

	/**
	 * Works like getStageHeight, for width, and defaults to the window width.
	 */
	public static float getStageWidth(JSONObject jsonObject) {
		try {
			if (jsonObject.has("width")) {
				return (float) jsonObject.getDouble("width");
			}
		} catch (Exception e) {
		}
		return Gdx.graphics.getWidth();
	}

	/**
	 * Defaults to build/uiskin.json; a JSONException is printed and also falls back.
	 */
	public static String getSkinName(JSONObject jsonObject) {
		if (jsonObject.has("skin")) {
			try {
				return jsonObject.getString("skin");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "build/uiskin.json";
	}

	public static String getStyle(JSONObject jsonObject) {
		if (jsonObject.has("style")) {
			try {
				return jsonObject.getString("style");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "default";
	}

	/**
	 * A missing key gives the literal placeholder "text".
	 */
	public static String getText(JSONObject jsonObject) {
		if (jsonObject.has("text")) {
			try {
				return jsonObject.getString("text");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "text";
	}

	/**
	 * Copies each entry of the items array into a String array, so ["a","b"] becomes {"a","b"};
	 * when the key is absent or a JSONException is thrown, returns three placeholder strings.
	 */
	public static Object[] getItems(JSONObject jsonObject) {
		if (jsonObject.has("items")) {
			try {
				JSONArray items = jsonObject.getJSONArray("items");
				String[] array = new String[items.length()];
				for (int i = 0; i < items.size(); i++) {
					array[i] = items.getString(i);
				}
				return array;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String[] array = new String[] { "item1", "item2", "item3" };
		return array;
	}
}
