/*
 * Builds a script as a queue of Cmd steps and hands them out one at a time through next(). The
 * builder methods (say, run, focus, showClick, the wait steps, scriptEnd) only append; a consumer
 * then polls next(). A wait-for-screen or wait-for-dialog step stays at the head, blocking the
 * queue until resume is called with its id. resume then removes the step and, through the
 * interface given to setInterface, tells the consumer to pull again.
 */
package com.evdevel.Scripts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gameui.TalkStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 脚本
 */
public class Script {
	/**
	 * Invoked by scriptNotify after resume removes a blocking step, so the consumer can continue
	 * pulling commands.
	 */
	public interface ScriptInterface {
		public void next();
	}

	public TalkStage.TalkCallback callback;
	private List<Cmd> cmds = new ArrayList<Cmd>();
	private boolean end = false;
	private ScriptInterface scriptInterface;

	/**
	 * 取消聚焦
	 */
	public void cancelFocus() {
		cmds.add(new Cmd(Cmd.CMD_CANCELFOCUS));
	}

	/**
	 * 聚焦
	 */
	public void focus() {
		cmds.add(new Cmd(Cmd.CMD_FOCUS));
	}

	/**
	 * Removes and returns the head command, except that a waiting head stays queued and each call
	 * returns a new CMD_WAIT until resume drops it.
	 */
	public Cmd next() {
		Cmd cmd = null;
		if (cmds.size() > 0) {
			cmd = cmds.get(0);
			// Clearing here makes the following remove a no-op, so this call returns the end step
			// itself and every later call returns null instead of CMD_WAIT.
			if (cmd.cmd == Cmd.CMD_END) {
				end = true;
				cmds.clear();
			}else if(cmd.cmd == Cmd.CMD_WAIT_SCREEN_BACK || cmd.cmd == Cmd.CMD_WAIT_DIALOG_CLOSE){
				return new Cmd(Cmd.CMD_WAIT); //暂停对话流程 等待resume继续
			}
			cmds.remove(cmd);
		}
		// An empty queue before the end step yields CMD_WAIT, so callers get null only after the
		// script has ended.
		if (cmd == null && !end) {
			cmd = new Cmd(Cmd.CMD_WAIT);
		}
		return cmd;
	}

	/**
	 * 恢复
	 * @param cmdId0
	 */
	public void resume(int cmdId0) {
		if (cmds.size() > 0) {
			Cmd cmd = cmds.get(0);
			if(cmd.cmd == cmdId0){
				cmds.remove(0);
				scriptNotify();
				return;
			}
		}
		
	}
	/**
	 * 执行Runnable
	 * 
	 * @param runnable
	 */
	public void run(Runnable runnable) {
		cmds.add(new Cmd(Cmd.CMD_RUN, runnable));
	}

	/**
	 * 对话
	 * 
	 * @param word
	 * @param isSayer
	 *            就是对话的人是谁 true为玩家false电脑
	 * @param images
	 */
	public void say(String word, boolean isSayer, String... images) {
		// The say step's params become word, isSayer and this list of image names, in that order.
		List<String> textureRegions = new ArrayList<String>();
		for (String image : images) {
			textureRegions.add(image);
		}
		cmds.add(new Cmd(Cmd.CMD_SAY, word, isSayer, textureRegions));
	}

	/**
	 * 脚本结束
	 */
	public void scriptEnd() {
		cmds.add(new Cmd(Cmd.CMD_END));
	}

	public void scriptNotify() {
		if (scriptInterface != null) {
			scriptInterface.next();
		}
	}

	/**
	 * 脚本暂停，不继续执行
	 */
	public void scriptWait() {
		cmds.add(new Cmd(Cmd.CMD_WAIT));
	}

	/**
	 * 设置回调接口
	 * 
	 * @param scriptInterface
	 */
	public void setInterface(ScriptInterface scriptInterface) {
		this.scriptInterface = scriptInterface;
	}

	/**
	 * 显示点击
	 * 
	 * @param actor
	 */
	public void showClick(Actor actor) {
		cmds.add(new Cmd(Cmd.CMD_SHOWCLICK, actor));
	}
	
	/**
	 * 等待对白关闭
	 */
	public void waitDialogClose(){ 
		cmds.add(new Cmd(Cmd.CMD_WAIT_DIALOG_CLOSE));
	}
	/**
	 * 等待Screen返回
	 */
	public void waitScreenReshow(){ 
		cmds.add(new Cmd(Cmd.CMD_WAIT_SCREEN_BACK));
	}

	
}
