/*
 * Three no-argument callbacks with no result; implementers supply all the behaviour.
 */
package com.evdevel.mina.client.inerfaces;

/**
 * 连接状态回调
 */
public interface ClientListener {
	void showClose();

	void onConnectFail();

	void showConnect();
}
