/*
 * The two getters pass JDBC calls straight through and throw SQLException. Both close overloads
 * accept null and swallow SQLException, so they can run in a finally block without hiding an
 * earlier exception.
 */
package org.evdevel.xyxm.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCUtil {
	public static Statement getStatement(Connection conn) throws SQLException {
		return conn.createStatement();
	}

	public static ResultSet getResultSet(Statement st, String sql) throws SQLException {
		return st.executeQuery(sql);
	}

	public static void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

	public static void close(Statement st) {
		if (st != null) {
			try {
				st.close();
			} catch (SQLException e) {
			}
		}
	}
}
