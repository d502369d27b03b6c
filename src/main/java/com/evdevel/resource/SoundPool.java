/*
 * Loads sounds through the ResManager and plays them at the shared Game.sound volume. load queues
 * each file and keeps its Res holder. The Sound inside a holder is set only after the manager
 * finishes loading, so play does nothing for a sound whose holder is still empty.
 */
package com.evdevel.resource;

import com.badlogic.gdx.audio.Sound;
import com.evdevel.screens.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPool extends BaseSoundPool {

	private float volume = Game.sound;
	private Map<String, Res<Sound>> soundMap = new HashMap<String, Res<Sound>>();
	private List<String> soundNames = new ArrayList<String>();

	public SoundPool() {
	}

	@Override
	public float getVolume() {
		return volume;
	}

	@Override
	public void load(String filePath) {
		if (!soundNames.contains(filePath)) {
			// loadRes returns the existing holder for a repeated path, so loading the same file
			// twice does not queue it again.
			Res<Sound> sound = manager.loadRes(filePath, Sound.class);
			soundMap.put(filePath, sound);
		}
	}

	@Override
	public void load(String... filePaths) {
		for (String filePath : filePaths) {
			try{
				if (!soundNames.contains(filePath)) {
					Res<Sound> sound = manager.loadRes(filePath, Sound.class);
					soundMap.put(filePath, sound);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}

	@Override
	public void pause(String filePath) {

	}

	@Override
	public Sound play(String filePath) {
		Res<Sound> res = soundMap.get(filePath);
		// The volume is read from Game.sound on every play, so changes made elsewhere take effect
		// on the next sound.
		volume = Game.sound;
		if (res != null && res.res != null) {
			res.res.play(volume);
		}
		return res != null ? res.res : null;
	}

	@Override
	public void setVolume(float volume) {
		// The volume is clamped to 0..1: 1.5 becomes 1 and -0.2 becomes 0; the result is also
		// written back to Game.sound.
		if (volume < 0)
			volume = 0;
		if (volume > 1)
			volume = 1;
		this.volume = volume;
		Game.sound = volume;
	}

	@Override
	public void stop(String filePath) {
		Res<Sound> res = soundMap.get(filePath);
		if (res != null) {
			res.res.stop();
		}
	}

	@Override
	public void unload() {
		// Every name loaded into soundMap is unloaded, and errors are ignored.
		for (String string : soundMap.keySet()) {
			try {
				// Only the manager's assets are released; soundMap keeps its entries.
				manager.unload(string);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void unload(String filePath) {
		manager.unload(filePath);
	}

}
