/*
 * Plays short sounds from app assets through one Android SoundPool, keyed by asset path. load
 * opens the file through the static resManager and stores a Sound wrapper under its path. play,
 * pause, stop and unload look the path up and do nothing when it was never loaded; in that case
 * play returns null. A single volume field applies to each later play call.
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evdevel.resource.BaseSoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AndroidSoundPool extends BaseSoundPool{
	private Map<String,Sound> soundMap;
	private float volume = 1;
	private SoundPool soundPool;
	public static AssetManager resManager;
	
	public AndroidSoundPool(){
		// Allows at most 20 streams at once on the music stream; the last argument is the
		// sample-rate quality.
		soundPool=new SoundPool(20, AudioManager.STREAM_MUSIC, 100);
		soundMap = new HashMap<String,Sound>();
	}

	@Override
	public float getVolume() {
		return this.volume;
	}
	@Override
	public void load(String path) {
		try {
			// SoundPool loads asynchronously, so a play right after load may be silent.
			int soundId = soundPool.load(resManager.openFd(path), 1);
			Sound sound = new Sound(soundId,soundPool);
			// Loading the same path again replaces its map entry.
			soundMap.put(path, sound);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void load(String... paths) {
		for(String path: paths){
			this.load(path);
		}
	}

	@Override
	public void pause(String path) {
		Sound sound = this.soundMap.get(path);
		if(sound!=null){
			sound.pause();
		}
	}

	@Override
	public com.badlogic.gdx.audio.Sound play(String path) {
		Sound sound = this.soundMap.get(path);
		if(sound==null){
			sound =null;
		}else{
			sound.play(volume);
		}
		return sound;
	}

	@Override
	public void setVolume(float volume) {
		// Only later play calls use the new volume; streams already playing keep theirs.
		this.volume = volume;
	}

	@Override
	public void stop(String path) {
		Sound sound = this.soundMap.get(path);
		if(sound!=null){
			sound.stop();
		}
	}

	@Override
	public void unload() {
		Iterator<String> it = soundMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			Sound sound = this.soundMap.get(key);
			if(sound!=null){
				sound.dispose();
			}
		}
		soundMap.clear();
	}

	@Override
	public void unload(String path) {
		Sound sound = this.soundMap.get(path);
		if(sound!=null){
			sound.dispose();
			this.soundMap.remove(path);
		}
	}

	
	

}
