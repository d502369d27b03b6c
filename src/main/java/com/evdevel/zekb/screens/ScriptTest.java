/*
 * Plays a fixed four-line dialogue through the screen's script runner. When the talk ends, the
 * callback pops this screen off the game.
 */
package com.evdevel.zekb.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.TalkStage;
import com.evdevel.resource.Res;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;

public class ScriptTest extends BaseScreen {

	public ScriptTest(Game game) {
		super(game);
	}

	private Res<TextureAtlas> homeRes;
	public int missionID = 0;
	Stage stage;

	/**
	 * Steps run in the order they are queued, and the boolean on each say alternates between the
	 * two speakers. After the empty run step, cancelFocus and scriptEnd close the sequence.
	 */
	private Script createScript() {
		Script script = new Script();
		script.focus();
		script.say("", true, "凯丽：喂，好久不见了，老朋友。");
		script.say("", false, "收到你的信息我就立刻赶来，到底出了什么状况？");
		script.say("", true, "凯丽：你一定听说过死亡俱乐部吧，我和那个地下飙车党结了梁子，日子不好过。尤其是埃文，给我找了不少麻烦，你可得替我好好教训他，灭了他的威风！");
		script.say("", false, "主角：那我就陪他玩玩好了！");
		script.run(new Runnable() {
			@Override
			public void run() {
			}
		});
		script.cancelFocus();
		script.scriptEnd();
		return script;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		runScript(createScript(), new TalkStage.TalkCallback() {

			@Override
			public void onEnd(TalkStage stage) {
				game.pop();
			}
		});
	}

}
