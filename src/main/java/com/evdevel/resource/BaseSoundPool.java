/*
 * Abstract sound pool backed by a ResManager. newInstance creates whichever concrete class is
 * stored in the static cls field and attaches the manager to it, so cls must be set before any
 * pool is requested.
 */
package com.evdevel.resource;

import com.badlogic.gdx.audio.Sound;

public abstract class BaseSoundPool{

	public static Class cls;

	protected ResManager manager;

	public abstract float getVolume();

	public abstract void load(String filePath);
	public abstract void load(String... filePaths);

	public abstract void pause(String filePath);

	/**
	 * @param resManager
	 */
	public static BaseSoundPool newInstance(ResManager resManager) {
		BaseSoundPool pool;
		try {
			// If cls is null, not a subclass, or lacks a public no-argument constructor, the
			// exception is printed and null is returned.
			pool = (BaseSoundPool) cls.newInstance();
			pool.setResManager(resManager);
		} catch (Exception e) {
			e.printStackTrace();
			pool = null;
		}
		return pool;
	}

	public abstract Sound play(String filePath);

	/**
	 * @param resourseManager
	 */
	public void setResManager(ResManager resourseManager) {
		this.manager = resourseManager;

	}

	public abstract void setVolume(float volume);

	public abstract void stop(String filePath);

	public abstract void unload();

	public abstract void unload(String filePath);

}
