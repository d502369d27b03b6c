/*
 * A mute toggle: each click either stores the current music and sound volumes and sets them to
 * zero, or restores the stored values. The "259" overlay, centred on the button, is shown only
 * while muted.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.zekb.screens.LoadingScreen;

/**
 * 音效关闭开关
 */
public class VoiceButton extends Group {
	/**
	 * Both music tracks are restored to savedMusicVolume, which is read from the main-screen music
	 * only.
	 */
	private float savedMusicVolume,savedSoundVolume;
	private boolean enable = true;
	private Image image;
	public VoiceButton() {
		super(SkinFactory.getSkinFactory().getDrawable("258"));
		addListener(new OnClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				if(enable){
					disable();
				}else{
					enable();
				}
				// Flipped after the action, so enable is true while sound is on.
				enable = !enable;
			}
		});
		image = new Image(SkinFactory.getSkinFactory().getDrawable("259"));
		addActor(image);
		image.setVisible(false);
		image.setPosition((getWidth()-image.getWidth())/2, (getHeight()-image.getHeight())/2);
	}
	
	
	
	
	private void disable() {
		savedMusicVolume = LoadingScreen.mainscreenMusic.res.getVolume();
		savedSoundVolume = LoadingScreen.soundPool.getVolume();
		LoadingScreen.mainscreenMusic.res.setVolume(0);
		LoadingScreen.backgroudMusic.res.setVolume(0);
		LoadingScreen.soundPool.setVolume(0);
		
		image.setVisible(true);
	}
	private void enable() {
		float v = LoadingScreen.mainscreenMusic.res.getVolume();
		float v2 = LoadingScreen.soundPool.getVolume();
		// Volumes are restored only if both are still zero. If either was raised while muted, the
		// current values are kept, but the overlay is hidden either way.
		if(v==0&&v2==0){
			LoadingScreen.mainscreenMusic.res.setVolume(savedMusicVolume);
			LoadingScreen.backgroudMusic.res.setVolume(savedMusicVolume);
			LoadingScreen.soundPool.setVolume(savedSoundVolume);
		}
		image.setVisible(false);
	}
}
