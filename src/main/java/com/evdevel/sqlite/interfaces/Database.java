/*
 * Runs SQL queries against one JDBC URL and returns the rows as JSON. The connection opens lazily
 * on the first select and is kept for later calls. Because select is synchronized, calls on one
 * instance run one at a time over that connection. Instances are built within this package, by
 * SqliteHelper.
 */
package com.evdevel.sqlite.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * One read-only SQLite database of the client, opened once through JDBC and shared by all threads.
 */
public class Database {
	private final String url;
	private Connection connection;

	Database(String url) {
		this.url = url;
	}

	/**
	 * One JSONObject per row, keyed by column label, every value as its text (null as ""), like
	 * the server's BaseService.get. A failed query is printed and gives the rows read so far, never
	 * null.
	 */
	public synchronized JSONArray select(String sql) {
		// Rows are added as they are read, so an error partway through leaves the earlier rows in
		// the result.
		JSONArray result = new JSONArray();
		Statement st = null;
		ResultSet rs = null;
		try {
			// If connecting fails, connection stays null, so the next select tries again.
			if (connection == null) {
				connection = DriverManager.getConnection(url);
			}
			st = connection.createStatement();
			rs = st.executeQuery(sql);
			ResultSetMetaData data = rs.getMetaData();
			while (rs.next()) {
				JSONObject object = new JSONObject();
				// JDBC columns are numbered from 1.
				for (int i = 1; i <= data.getColumnCount(); i++) {
					String value = rs.getString(i);
					// Example: a row with name "a" and a NULL note becomes {"name":"a","note":""}.
					object.put(data.getColumnLabel(i), value == null ? "" : value);
				}
				result.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The statement and result set are closed on every call, while the connection stays
			// open.
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
