/*
 * Adapts one loaded SoundPool sample to the libGDX Sound interface. Each play and loop call starts
 * a new stream and records its id, so pause and stop act on all of those streams at once; stop
 * also forgets the ids, while pause keeps them. The per-stream setters pass the given id straight
 * to SoundPool. setPan, setPitch, both resume methods and pause(long) have empty bodies.
 */
package com.evdevel.libgdx.android.interfaces;

import android.media.SoundPool;

import com.badlogic.gdx.utils.IntArray;

public class Sound implements com.badlogic.gdx.audio.Sound{
	private SoundPool soundPool;
	private int id;
	private final IntArray streamIds = new IntArray();
	public Sound(int id,SoundPool soundPool){
		this.id = id;
		this.soundPool =soundPool;
	}
	@Override
	public void dispose() {
		soundPool.unload(this.id);
	}

	@Override
	public long loop() {
		// A loop count of -1 repeats until stopped; both channels play at full volume, with
		// priority 1 and normal rate 1.
		int streamId = soundPool.play(id, 1, 1, 1, -1, 1);
		streamIds.add(streamId);
		return streamId;
	}

	@Override
	public long loop(float volume) {
		int streamId = soundPool.play(id, volume, volume, 1, -1, 1);
		streamIds.add(streamId);
		return streamId;
	}

	@Override
	public long loop(float volume, float pitch, float pan) {
		// Pitch and pan are dropped; only the volume is used.
		return loop(volume);
	}

	@Override
	public void pause() {
		// Pauses every stream started by play or loop, by the stream ids they returned.
		for (int i = 0; i < streamIds.size; i++) {
			soundPool.pause(streamIds.get(i));
		}
	}

	@Override
	public void pause(long soundId) {
		
	}

	@Override
	public long play() {
		// A loop count of 0 plays the sample once.
		int streamId = soundPool.play(id, 1, 1, 1, 0, 1);
		streamIds.add(streamId);
		return streamId;
	}

	@Override
	public long play(float volume) {
		int streamId = soundPool.play(id, volume, volume, 1, 0, 1);
		streamIds.add(streamId);
		return streamId;
	}

	@Override
	public long play(float volume, float pitch, float pan) {
		int streamId = soundPool.play(id, volume, volume, 1, 0, 1);
		streamIds.add(streamId);
		return streamId;
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void resume(long soundId) {
		
	}

	@Override
	public void setLooping(long soundId, boolean looping) {
	    // A loop count of -1 loops forever and 0 ends after the current pass; the long id is
	    // narrowed to the int stream id that SoundPool uses.
	    soundPool.setLoop((int) soundId, looping?-1:0);
	}

	@Override
	public void setPan(long soundId, float pan, float volume) {
		
	}

	@Override
	public void setPitch(long soundId, float pitch) {
		
	}

	@Override
	public void setPriority(long soundId, int priority) {
		soundPool.setPriority((int) soundId, priority);
	}

	@Override
	public void setVolume(long soundId, float volume) {
		soundPool.setVolume((int) soundId, volume, volume);
	}

	@Override
	public void stop() {
		for (int i = 0; i < streamIds.size; i++) {
			soundPool.stop(streamIds.get(i));
		}
		// After this clear, a later pause or stop reaches only streams started after this call.
		streamIds.clear();
	}

	@Override
	public void stop(long soundId) {
		soundPool.stop((int) soundId);
	}

	
	
	

}
