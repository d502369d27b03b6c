package com.evdevel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.client.Client;
import com.evdevel.refect.utils.ClassFind;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.BeforeClass;

/**
 * The in-process server as the desktop start builds it (NetGame/MGame): a Client over a fresh
 * copy of the shipped database, with the services found by ClassFind. Each test registers its
 * own player.
 */
public abstract class ServerTestBase {
	static String url;
	static Client client;
	static final Map<String, Object> pushes = new ConcurrentHashMap<String, Object>();

	/** Push handlers, registered through an anonymous subclass as Android's MGame is. */
	public static class Pushes {
		private void put(String k, Object o) { pushes.put(k, o); }
		@Request("connect") public void connect(@SrcParam long t) { put("connect", t); }
		@Request("userhp") public void userhp(@SrcParam Object o) { put("userhp", o); }
		@Request("offline") public void offline(@SrcParam Object o) { put("offline", o); }
		@Request("rec_pk") public void recPk(@SrcParam Object o) { put("rec_pk", o); }
		@Request("frioffline") public void frioffline(@SrcParam Object o) { put("frioffline", o); }
		@Request("receivemail") public void receivemail(@SrcParam Object o) { put("receivemail", o); }
		@Request("chat") public void chat(@SrcParam Object o) { put("chat", o); }
		@Request("pkFrifalse") public void pkFrifalse(@SrcParam Object o) { put("pkFrifalse", o); }
		@Request("pkrec") public void pkrec(@SrcParam Object o) { put("pkrec", o); }
		@Request("pkrej") public void pkrej(@SrcParam Object o) { put("pkrej", o); }
		@Request("readyPK") public void readyPK(@SrcParam Object o) { put("readyPK", o); }
		@Request("canclePK") public void canclePK(@SrcParam Object o) { put("canclePK", o); }
		@Request("gettexiao") public void gettexiao(@SrcParam Object o) { put("gettexiao", o); }
		@Request("updatePosition") public void updatePosition(@SrcParam Object o) { put("updatePosition", o); }
	}

	/**
	 * One database and server for all test classes: services share one static pool, which each
	 * new server replaces while the old timers may still hand their connections back to it.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		if (client != null)
			return;
		File db = File.createTempFile("msgj_server", ".sqlite");
		db.deleteOnExit();
		Files.copy(Paths.get("src/main/assets/msgj_server.sqlite"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		url = "jdbc:sqlite:" + db.getPath();
		client = newClient();
		assertTrue(client.connect(""));
		waitPush("connect");
	}

	static Client newClient() {
		Client c = new Client("org.sqlite.JDBC", url, ClassFind.getClasses("com.evdevel.server.com.evdevel.zekb.services"));
		c.regist(new Pushes() {});
		return c;
	}

	/** a second player's session on the same server database */
	static Client newClientConnected() throws Exception {
		Client c = newClient();
		assertTrue(c.connect(""));
		waitPush("connect");
		return c;
	}

	static JSONObject post(String action, Object param) throws Exception {
		return (JSONObject) client.post(action, param);
	}

	/** quickRegist: a new player, logged in on this session */
	static JSONObject register() throws Exception {
		JSONObject r = post("quickRegist", new JSONObject());
		assertEquals(0, r.getInt("code"));
		return r.getJSONObject("data");
	}

	static JSONObject account(JSONObject user) throws Exception {
		return new JSONObject().put("user_loginname", user.getString("user_loginname"))
				.put("user_password", user.getString("user_password"));
	}

	static Object waitPush(String action) throws Exception {
		for (int i = 0; i < 500 && !pushes.containsKey(action); i++)
			Thread.sleep(10);
		return pushes.remove(action);
	}

	/** first column of the first row, read straight from the database file */
	static String sql(String query, Object... params) throws Exception {
		try (Connection c = DriverManager.getConnection(url); ResultSet rs = prepare(c, query, params).executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static void exec(String statement, Object... params) throws Exception {
		try (Connection c = DriverManager.getConnection(url)) {
			prepare(c, statement, params).executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... params) throws Exception {
		PreparedStatement st = c.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			st.setObject(i + 1, params[i]);
		return st;
	}
}
