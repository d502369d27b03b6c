/*
 * Keeps idle JDBC connections in a first-in, first-out list. getConnection takes the oldest idle
 * connection or opens a new one when the list is empty, and returnConnection appends a connection
 * to the end. createPool must run first so that the driver class is loaded.
 */
package com.evdevel.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * 数据库连接池：空闲连接被复用，用完归还。
 */
public class ConnectionPool {
	private String driver;
	private String url;
	private String user;
	private String password;
	private final LinkedList<Connection> free = new LinkedList<Connection>();

	public ConnectionPool(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/** 加载驱动并打开第一个连接 */
	public void createPool() throws Exception {
		Class.forName(driver);
		// The first connection goes straight into the idle list, so the first getConnection reuses
		// it.
		returnConnection(newConnection());
	}

	private Connection newConnection() throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}

	public Connection getConnection() throws SQLException {
		// Only the list is locked; opening a new connection happens outside the lock. The pool has
		// no upper size limit.
		synchronized (free) {
			if (!free.isEmpty())
				return free.removeFirst();
		}
		return newConnection();
	}

	public void returnConnection(Connection conn) {
		// A null return is ignored, so it never enters the idle list.
		if (conn == null)
			return;
		synchronized (free) {
			free.addLast(conn);
		}
	}
}
