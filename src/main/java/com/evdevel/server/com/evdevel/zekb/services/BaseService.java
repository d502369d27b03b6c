/*
 * Static JDBC helpers shared by the service classes. Each call borrows a connection from pool,
 * runs one SQL string, turns the outcome into JSON, a flag or a number, and returns the connection
 * in finally. Query results carry every column as a string, with SQL NULL turned into an empty
 * string, so callers parse numbers with getInt. Failures are printed and become empty results,
 * false, 0 or -1 instead of exceptions, so callers cannot tell an error from an empty match.
 * getUser_id, the only instance method, supplies the caller id that subclasses put into their SQL.
 */
package com.evdevel.server.com.evdevel.zekb.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Init;
import com.evdevel.anotation.Service;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.mina.handler.HRequset;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.util.Base64;
import org.evdevel.xyxm.util.JDBCUtil;
import org.evdevel.xyxm.util.ManName;
import org.evdevel.xyxm.util.WomanName;

@Service
public class BaseService {
	/**
	 * Must be set before any helper runs. Every helper uses it, and only insert checks it for
	 * null.
	 */
	@Init
	public static ConnectionPool pool;

	static ManName manName = new ManName();
	static WomanName womanName = new WomanName();

	/**
	 * Base64编码（utf-8），失败时返回原字符串
	 */
	public static String encode(String str) {
		// Encodes the UTF-8 bytes, so "ab" becomes "YWI=". If UTF-8 is unsupported, the input
		// comes back unchanged.
		try {
			return new String(Base64.encodeBase64(str.getBytes("utf-8")), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;

	}

	/**
	 * 根据sql查询数据库
	 * 返回的数据类型 -- JSONArray  返回数据库查询到的数据
	 * 
	 * @param sql SQL语句
	 */
	public static JSONArray get(String sql) {
		JSONArray result = new JSONArray();
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st, sql);//ResultSet接收返回的结果集
			// A null result set yields an empty array rather than an exception.
			if (rs == null)
				return result;
			ResultSetMetaData data = rs.getMetaData();//获取结果集类型
			while (rs.next()) {
				JSONObject object = new JSONObject();
				int len = data.getColumnCount();//获取ResultSet列数
				for (int i = 0; i < len; i++) {
					// Labels follow AS aliases, which is how getBag's server_id key appears.
					String key = data.getColumnLabel(i + 1);//获取列名
					String value = rs.getString(i + 1);//获取指定列的字符串值
					if(value==null)value="";
					object.put(key, value);
				}
				result.add(object);
			}
		} catch (Exception e) {
			// Rows collected before the failure stay in the returned array.
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return result;
	}

	public static Integer getCount(String sql) {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		Integer result = 0;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st, sql);
			// The query must alias its count column as rowCount. With no row, the result stays 0.
			if (rs.next()) {
				result = rs.getInt("rowCount");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return result;
	}

	/**
	 * 解析物品数量字符串组成数组
	 * 66*3,40*1
	 * 
	 * @param str
	 *            形如 物品*数量 的逗号分隔字符串
	 */
	public static List<Object[]> getGoodsCount(String str) {
		List<Object[]> list = new ArrayList<Object[]>();
		String[] datas = str.split(",");
		for (String data : datas) {
			String[] props = data.split("\\*");
			if (props.length == 2) {
				// For example, "7*2, x ,9*a": 7*2 gives ["7",2], " x " is skipped, and "9*a"
				// throws NumberFormatException to the caller.
				list.add(new Object[] { props[0].trim(), Integer.parseInt(props[1].trim()) });
			}
		}
		return list;
	}
	/**
	 * JSONObject -结果集
	 * 执行sql语句 ：SQL
	 * @param sql
	 * @return
	 */
	public static JSONObject getUniqueResult(String sql) {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		JSONObject object = new JSONObject();
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st, sql);

			ResultSetMetaData data = rs.getMetaData();//获取结果集类型

			while (rs.next()) {
				int len = data.getColumnCount();//获取结果集列数
				for (int i = 0; i < len; i++) {
					// Unlike getColumnLabel in get, getColumnName may report the underlying column
					// rather than an AS alias, depending on the driver.
					String key = data.getColumnName(i + 1);//返回指定列名
					String value = rs.getString(i + 1);
					if (value == null)
						value = "";
					object.put(key, value);
				}
				// Only the first row is used. With no rows, or on an error, the object stays
				// empty, and a later getInt on it throws JSONException.
				return object;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return object;
	}

	/**
	 * 
	 * @param sql
	 *            sql语句
	 * @param key
	 *            主键 查询结果集中有多个相同的主键，则放到一个key
	 * @param keep
	 *            是否保留key
	 * @return
	 */
	public static JSONObject getWithKeyValue(String sql, String key, boolean keep) {
		JSONObject result = new JSONObject();
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st, sql);

			ResultSetMetaData data = rs.getMetaData();
			while (rs.next()) {
				JSONObject object = new JSONObject();
				int len = data.getColumnCount();
				for (int i = 0; i < len; i++) {
					String name = data.getColumnLabel(i + 1);
					String value = rs.getString(i + 1);
					if (value == null)
						value = "";
					object.put(name, value);
				}
				JSONArray array = null;
				// Rows are grouped by the string value of key. With key type and values a, a, b
				// the result is {"a":[row1,row2],"b":[row3]}. A row lacking the key makes
				// getString throw, which ends the loop with the groups built so far.
				if (result.has(object.getString(key))) {
					array = result.getJSONArray(object.getString(key));
				} else {
					array = new JSONArray();
					result.put(object.getString(key), array);
				}
				// The key is removed only after its value has chosen the group.
				if (!keep)
					object.remove(key);// 不保留key
				array.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return result;
	}

	
	/**
	 * 插入一条结果
	 * @param sql 为准备好的sql文
	 * @return 	如果失败，则返回-1
	 */
	public static int insert(String sql) {
		if (pool == null)
			return -1;
		Connection conn = null;
		Statement statmt = null;
		int profitid = -1;
		try {
			conn = pool.getConnection();
			statmt = JDBCUtil.getStatement(conn);
			statmt.execute(sql);
			// last_insert_rowid() is an SQLite function, while insertWithReturnID asks for
			// LAST_INSERT_ID(). Use the one that matches the database behind pool.
			ResultSet keys = JDBCUtil.getResultSet(statmt, "select last_insert_rowid()");
			if (keys.next()) {
				profitid = keys.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(statmt);
			pool.returnConnection(conn);
		}
		return profitid;
	}

	public static long insertWithReturnID(String sql) {
		Connection conn = null;
		Statement statmt = null;
		long insertId = -1;
		try {
			conn = pool.getConnection();
			statmt = JDBCUtil.getStatement(conn);
			statmt.executeUpdate(sql);
			String keysql = "select LAST_INSERT_ID()";
			ResultSet keys = statmt.executeQuery(keysql);
			// The id is read on the same connection that ran the insert. Any SQLException leaves
			// -1.
			keys.next();
			insertId = keys.getLong(1);
			keys.close();
		} catch (SQLException e) {
			e.printStackTrace();
			insertId = -1;
		} finally {
			JDBCUtil.close(statmt);
			pool.returnConnection(conn);
		}
		return insertId;
	}

	
	/**
	 * 修改数据库
	 * @param sql
	 * @return  boolean：成功修改返回真，失败假
	 */
	public static boolean set(String sql) {
		// Every statement passed here is printed to stdout before it runs.
		System.out.println(sql);
		Connection conn = null;
		Statement st = null; 
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			st.execute(sql);
		} catch (SQLException e) {
			 
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(st);//关闭之前创建的statement
			//向连接池返回一个connection
			pool.returnConnection(conn);
		}
		// true means no SQLException was thrown, not that any row changed.
		return true;
	}

	/**
	 * Behaves like set(String) except that the statement is not printed.
	 */
	public static boolean set(String sql, boolean isShow) {
		Connection conn = null;
		Statement st = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			st.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return true;
	}

	public static int update(String sql) {
		Connection conn = null;
		Statement st = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			// Returns the number of affected rows. 0 means either no match or a failure, which is
			// how useprop and the hcoin check read it.
			return st.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return 0;
	}

	/**
	 * 带参数的更新，返回影响的行数
	 */
	public static int update(String sql, Object... params) {
		Connection conn = null;
		PreparedStatement st = null;
		try {
			conn = pool.getConnection();
			st = conn.prepareStatement(sql);
			// Parameters bind in order to the ? placeholders, starting at index 1.
			for (int i = 0; i < params.length; i++)
				st.setObject(i + 1, params[i]);
			return st.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return 0;
	}
	public int getUser_id(HRequset request){
		Integer user_id = 0;
		try {
			user_id = (Integer) request.getAttribute("user_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 0 when the attribute is missing, is not an Integer, or the lookup throws.
		// Callers treat 0 as no user.
		return user_id == null ? 0 : user_id;
	}
	
}
