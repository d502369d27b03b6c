package org.evdevel.xyxm.util;

public class Constant {
	
	/**
	 * Placeholder codes to be filled in before use.
	 */
	public static final String JFDM = "YOUR_JFDM";
	/* 企业代码 */
	public static final String QYDM = "YOUR_QYDM";

	/* 操作成功  SUCCESS = 0*/
	public static final int SUCCESS = 0;
	/* 操作失败  FAIL = 1  */
	public static final int FAIL = 1;
	/* 未登录      NOLOGIN = 2*/
	public static final int NOLOGIN = 2;
	/* 异常         EXCEPTION =3*/
	public static final Object EXCEPTION = 3;
	
	/**	玩家的银子数标识  m**/
	public static final int mcoin = 0;
	/**	玩家的金钱标识 h  **/
	public static final int hcoin = 1;
	
	/**  注册用户时，用户名已经存在 */
	public static final String BACK_MSG_EXIST = "用户名已经存在!";
	/**  注册用户时，昵称已经存在 */
	public static final String BACK_MSG_NICKNAME_EXIST = "昵称已经存在!";
	/**  参数异常 */
	public static final int BACK_MSG_PAR_EXEP = -1;
	/**  未登录 */
	public static final int BACK_MSG_NOLOGIN = -2;
	/**   用户名或者密码错误 */
	public static final String BACK_MSG_CHECK = "用户名或者密码错误!";
	/** 操作失败 */
	public static final String BACK_MSG_HANDLE_FAIL = "操作失败!";
	/** 搜索的是自己 */
	public static final String BACK_MSG_NOTONESELF = "您搜索的是自己！";
}
