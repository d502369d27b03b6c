package com.evdevel.game.Dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.game.Games.NetGame;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.screens.Game;

public class ConnectDialog extends BaseDialog {

	private Game game;
	private LabelGroup msgLabel;
	private LabelGroup status;

	private float left = 5;
	private float t = 0;
	private int  connectstatus = 0;

	

	/**
	 * 重写Action的act方法，做定时更新的操作
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		// States: 0 counting down, 1 reconnect due, 2 reconnect in flight. State 2 stops all
		// updates until update() or a failed connectResult() resets to 0.
		if (connectstatus != 2) {
			if (connectstatus == 1) {
				status.setText("正在连接...");
				// Set before connect() so later frames never start a second reconnect.
				connectstatus = 2;
				connect();
			} else {
				t += delta;
				// Truncated seconds left, e.g. left 5 and t 4.3 gives 0, which triggers the
				// reconnect on the next frame.
				int secondsLeft = (int) (left - t);

				if (secondsLeft <= 0) {
					t = 0;
					connectstatus = 1;
				}
				status.setText(secondsLeft + "s后自动重连");
			}

		}

	}

	private void connect() {
		((NetGame) game).reConnect();
	}

	public ConnectDialog(Game game, String msg) {
		this.game = game;

		msgLabel = new LabelGroup(msg);
		status = new LabelGroup(left + "s后自动重连",Color.RED);
		status.setScale(0.8f);
		VerticalGroup game_play_verticalGroup = new VerticalGroup();
		game_play_verticalGroup.setSize(500,300);
		game_play_verticalGroup.addActor(msgLabel);
		game_play_verticalGroup.addActor(status);
		addActor(game_play_verticalGroup);
	}

	public void connectResult(boolean result){
		if(result){//连接成功
			//隐藏自己
			status.setText("连接成功");
			status.setFontColor(Color.GREEN);
			// Waits 0.3 seconds so the success text is visible before the dialog hides itself; a
			// failed result restarts the countdown.
			status.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
				
				@Override
				public void run() {
					hide();
				}
			})));
		} else {
			// Restart the countdown so another reconnect is attempted.
			t = 0;
			connectstatus = 0;
		}
	};
	
	public void update(String msg){
		msgLabel.setText(msg);
		status.setFontColor(Color.RED);
		// Restarts the full countdown from left seconds for the new message.
		t = 0;
		connectstatus = 0;
	}
}
