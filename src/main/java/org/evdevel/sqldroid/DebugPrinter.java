/*
 * Both methods read frame index 3 of the current thread's stack trace, past the stack-trace call
 * and this helper, to describe a method further up the call chain.
 */
package org.evdevel.sqldroid;

public class DebugPrinter {
	
	/**
	 * 获取调用处所在的类名和方法名
	 * @return String 当前类名+当前方法名
	 */
	public static  String getFileName()
	{
	  return Thread.currentThread().getStackTrace()[3].getClassName()
	    + " ("
	    + Thread.currentThread().getStackTrace()[3].getMethodName()
	    + ")";

	}

	/**
	 * 获取调用处所在文件的行数
	 * @return int 当前所在行数
	 */
	public static int getLineNumber()
	{
	  return Thread.currentThread().getStackTrace()[3].getLineNumber();
	}

}
