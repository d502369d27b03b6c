/*
 * Holds one script step: an integer opcode from the constants below plus its arguments, which
 * Script queues and hands back through next().
 */
package com.evdevel.Scripts;

public class Cmd {
	public final static int CMD_END = -1; // 脚本结束
	public final static int CMD_WAIT = -2;// 脚本等待
	public final static int CMD_SAY = 0; // 对白

	public final static int CMD_SHOWCLICK = 1; // 显示点击
	public final static int CMD_RUN = 2; // 执行

	public final static int CMD_FOCUS = 3; // 聚焦
	public final static int CMD_CANCELFOCUS = 4; // 取消聚焦
	public final static int CMD_WAIT_SCREEN_BACK = 5; // 等待Screen返回
	public final static int CMD_WAIT_DIALOG_CLOSE = 6; // 等待对白关闭

	public int cmd;
	public Object[] params;
	/**
	 * With no extra arguments, params is an empty array, not null.
	 */
	public Cmd(int cmd, Object... params) {
		super();
		this.cmd = cmd;
		this.params = params;
	}
	
	
	
}
