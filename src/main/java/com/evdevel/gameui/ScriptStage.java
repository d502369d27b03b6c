/*
 * A Stage tied to a Screen that can ask it for dialog focus and give focus back. The focus flag
 * follows the last request. next from ScriptInterface does nothing.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evdevel.Scripts.Script;
import com.evdevel.gdxui.Stage;
import com.evdevel.screens.Screen;

/**
 * 包含脚本的stage
 * 
 */
public class ScriptStage extends Stage implements Script.ScriptInterface {
	private boolean focus = false;
	private Screen screen;

	public ScriptStage(float width, float height, boolean stretch,
			SpriteBatch batch, Screen screen) {
		super(width, height, stretch, batch);
		this.screen = screen;
	}

	public ScriptStage(float width, float height, boolean keepAspectRatio, Screen screen) {
		super(width, height, keepAspectRatio);
		this.screen = screen;
	}

	public ScriptStage(Screen screen) {
		// Fills the current window size and does not keep the aspect ratio.
		this(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, screen);
	}

	/**
	 * 取消焦点
	 */
	public void cancelFocus() {
		// The local flag is cleared before the screen is told, so isFocus is false during that
		// call.
		this.focus = false;
		getScreen().cancelDialogFocus(this);
	}

	@Override
	public void dispose() {
		super.dispose();
		screen = null;
	}

	/**
	 * 获取焦点.
	 */
	public void foucs() {
		this.focus = true;
		getScreen().requsetDialogFocus(this);
	}

	/**
	 * 是否获取着焦点
	 * 
	 * @return
	 */
	public boolean isFocus() {
		return this.focus;
	}

	@Override
	public void next() {

	}

}
