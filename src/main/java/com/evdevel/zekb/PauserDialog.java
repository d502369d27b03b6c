/*
 * Full-screen pause dialog that silences the game while shown. show saves the current sound and
 * music levels, sets both to 0, mutes the tracks and raises the pause flags in Singleton. dismiss
 * restores the saved levels and clears the flags. Its single button restarts the track chosen by
 * setIsbk and then dismisses. show must run before dismiss, because the saved levels start at 0.0.
 */
package com.evdevel.zekb;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdevel.gdx.android.Activitys2ydpj.R;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.GameScreen;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.util.Singleton;

public class PauserDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Game game;
	/**
	 * true restarts backgroudMusic and false restarts mainscreenMusic when the button is pressed.
	 */
	private boolean isbk = true;
	private float tempSound = 0.0f;
	private float tempMusic = 0.0f;

	public PauserDialog(Context context, Game game) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
		this.game = game;
		LayoutInflater inflater = LayoutInflater.from(context);
		 inflater.inflate(R.layout.pause_dialog, null);
		setContentView(R.layout.pause_dialog);
		TextView next_imgbtn = (TextView) findViewById(R.id.next_imgbtn);
		next_imgbtn.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		System.out.println("pauseDialogdissmiss");
		if (Game.getGame().getScreen() instanceof GameScreen) {
			// In a GameScreen only the fight track gets its level back; on other screens both menu
			// tracks do.
			LoadingScreen.fightMusic.res.setVolume(tempMusic);
		}else {
			LoadingScreen.mainscreenMusic.res.setVolume(tempMusic);
			LoadingScreen.backgroudMusic.res.setVolume(tempMusic);
		}
		com.evdevel.screens.Game.setVolume(tempSound);
		com.evdevel.screens.Game.setMusic(tempMusic);
		Singleton.getIntance().isPause = false;
		Singleton.getIntance().isFightPause = false;
	}

	public boolean getIsbk() {
		return isbk;
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.next_imgbtn:
			// Plays the track that resume stopped; dismiss then restores the volume.
			if (isbk) {
				LoadingScreen.backgroudMusic.res.play();
			} else {
				LoadingScreen.mainscreenMusic.res.play();
			}
			dismiss();
			break;
		default:
			break;

		}
	}

	public void setIsbk(boolean isbk) {
		this.isbk = isbk;
	}

	@Override
	public void show() {
		super.show();
		System.out.println("pauseDialogShow");
		
		// Captured before muting so that dismiss can put them back.
		tempMusic = com.evdevel.screens.Game.volume;
		tempSound = com.evdevel.screens.Game.sound;
		com.evdevel.screens.Game.setVolume(0);
		com.evdevel.screens.Game.setMusic(0);
		Singleton.getIntance().isPause = true;
		Singleton.getIntance().isFightPause = true;
		System.out.println("pauseDialogShow,Game.volume:"+com.evdevel.screens.Game.volume+",Game.sound:"+com.evdevel.screens.Game.sound);
		if (Game.getGame().getScreen() instanceof GameScreen) {
			LoadingScreen.fightMusic.res.setVolume(0);
		}
		// The menu tracks are muted on every screen, the fight track only in a GameScreen.
		LoadingScreen.mainscreenMusic.res.setVolume(0);
		LoadingScreen.backgroudMusic.res.setVolume(0);
	}
}
