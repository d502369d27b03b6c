/*
 * Entry point of the desktop build. It fills an LWJGL configuration and hands MGame, with a
 * DesktopEditInterface for text input, to LwjglApplication, which runs the game loop.
 */
package com.evdevel.zekb.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.evdevel.gdx.gui.interfaces.DesktopEditInterface;
import com.evdevel.zekb.MGame;
import com.evdevel.zekb.data.Config;

/**
 * Desktop start: runs the game in a 960x540 LWJGL window with MGame's own desktop defaults
 * (org.sqlite.JDBC, msgj_server.sqlite and the assets in the working folder). desktop.sh runs it
 * from a copy of src/main/assets.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "zekb";
		config.useGL20 = true;
		// The window size comes from Config, the same sizes HomeScreen builds its Stage from.
		config.width = Config.WIDTH;
		config.height = Config.HEIGHT;
		new LwjglApplication(new MGame(new DesktopEditInterface()), config);
	}
}
