/*
 * Tests account jobs against the shared in-process server of ServerTestBase. Each test registers a
 * fresh player through quickRegist and posts login, regist, fixpwd, setIcon, isCanLogin or
 * offline, checking the code and data of each reply. Pushes are read from the shared pushes map,
 * which is cleared first where an earlier push could satisfy waitPush too soon. Extra sessions
 * come from newClientConnected and use the same database.
 */
package com.evdevel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.mina.client.Client;

import org.junit.Test;

/** Account jobs: registration, login, password, avatar, log-out, reconnect. */
public class AccountJobsTest extends ServerTestBase {

	@Test
	public void quickRegistThenLoginWithTheReturnedAccount() throws Exception {
		JSONObject user = register();
		assertNotEquals(user.getString("user_loginname"), user.getString("user_nickname"));
		JSONObject r = post("login", account(user));
		assertEquals(0, r.getInt("code"));
		JSONObject row = r.getJSONObject("data").getJSONObject("user");
		assertEquals(user.getInt("user_id"), row.getInt("user_id"));
		assertEquals(user.getString("user_nickname"), row.getString("user_nickname"));
		// A new player is expected to start with 2000 coins and car 5024.
		assertEquals(2000, row.getInt("user_mcoin"));
		assertEquals(5024, row.getInt("user_carid"));
		// a second quick registration gets an account of its own
		assertNotEquals(user.getString("user_loginname"), register().getString("user_loginname"));
	}

	@Test
	public void loginWithWrongPasswordFails() throws Exception {
		JSONObject user = register();
		// put replaces only the password in the account object, so this login fails with code 1
		// and its message in data.info.
		JSONObject r = post("login", account(user).put("user_password", "wrong"));
		assertEquals(1, r.getInt("code"));
		assertEquals("用户名或者密码错误!", r.getJSONObject("data").getString("info"));
	}

	@Test
	public void registRefusesATakenNickname() throws Exception {
		JSONObject form = new JSONObject().put("user_loginname", "racer77").put("user_password", "pw77")
				.put("user_nickname", "飞车手").put("extra", new JSONObject().put("user_nickname", "飞车手"));
		JSONObject r = post("regist", form);
		assertEquals(0, r.getInt("code"));
		JSONObject row = post("login", new JSONObject().put("user_loginname", "racer77").put("user_password", "pw77"))
				.getJSONObject("data").getJSONObject("user");
		assertEquals("飞车手", row.getString("user_nickname"));
		assertEquals(5024, row.getInt("user_carid"));

		// Only the login name changes, so the second regist collides on the nickname and fails
		// with code 1.
		r = post("regist", form.put("user_loginname", "racer78"));
		assertEquals(1, r.getInt("code"));
		assertEquals("用户昵称已存在", r.getJSONObject("data").getString("info"));
	}

	@Test
	public void passwordIconCanLoginAndOffline() throws Exception {
		JSONObject user = register();
		JSONObject fix = new JSONObject().put("user_id", user.getInt("user_id"))
				.put("user_oldpassword", "wrong").put("user_newpassword", "newpw");
		// The wrong old password fails; the right one succeeds, after which the old password no
		// longer logs in.
		assertEquals(1, post("fixpwd", fix).getInt("code"));
		assertEquals(0, post("fixpwd", fix.put("user_oldpassword", user.getString("user_password"))).getInt("code"));
		assertEquals(1, post("login", account(user)).getInt("code"));

		// setIcon carries no user id, so it acts on the player logged in on this session.
		assertEquals(0, post("setIcon", new JSONObject().put("roleid", 4)).getInt("code"));
		JSONObject row = post("login", account(user).put("user_password", "newpw")).getJSONObject("data").getJSONObject("user");
		assertEquals(4, row.getInt("user_iconid"));

		// isCanLogin takes a bare login name and answers with a boolean plus the user row.
		JSONObject can = post("isCanLogin", user.getString("user_loginname"));
		assertTrue(can.getBoolean("isCanLogin"));
		assertEquals(user.getInt("user_id"), can.getJSONObject("data").getJSONObject("user").getInt("user_id"));
		assertFalse(post("isCanLogin", "nobody").getBoolean("isCanLogin"));

		// offline answers with an empty object.
		assertEquals(0, post("offline", new JSONObject()).length());
	}

	@Test
	public void loginPushesStaminaAndReconnectRebindsTheUser() throws Exception {
		JSONObject user = register();
		post("login", account(user)); // the first login of a fresh database only stamps the time
		// Cleared so the userhp push awaited below comes from the second login.
		pushes.clear();
		post("login", account(user));
		assertTrue(waitPush("userhp") instanceof JSONObject);

		Client c = newClientConnected();
		// Counted before close so the drop can be measured.
		int running = clientThreads();
		c.close();
		// close ends the session's reader, sender and server threads
		for (int i = 0; i < 100 && clientThreads() > running - 3; i++)
			Thread.sleep(20);
		// The loop above polls up to 100 × 20 ms for the count to fall by three, then this asserts
		// the exact drop.
		assertEquals(running - 3, clientThreads());
		// Connecting with a user_id binds the new session to that player, and the server answers
		// with a connect push carrying its time.
		assertTrue(c.connect("{user_id:" + user.getInt("user_id") + "}"));
		long serverTime = (Long) waitPush("connect");
		assertTrue(Math.abs(serverTime - System.currentTimeMillis()) < 60000);
		// the new session knows the player without another login
		assertEquals(0, ((JSONObject) c.post("getBag", new JSONObject())).getInt("code"));
	}

	/**
	 * Counts live threads with a run frame of a class in the com.evdevel.mina.client package; the
	 * break counts each thread once even when several frames match.
	 */
	private static int clientThreads() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().startsWith("com.evdevel.mina.client.") && e.getMethodName().equals("run")) {
					n++;
					break;
				}
		return n;
	}

	@Test
	public void loginElsewhereKicksTheOlderSession() throws Exception {
		JSONObject user = register();
		pushes.clear();
		// A login on a second session while the first is logged in is expected to push offline to
		// the older one.
		JSONObject r = (JSONObject) newClientConnected().post("login", account(user));
		assertEquals(0, r.getInt("code"));
		assertTrue(waitPush("offline") instanceof JSONObject);
	}

	@Test
	public void postWithoutReplyTimesOut() throws Exception {
		long start = System.currentTimeMillis();
		try {
			post("levelup", 1043); // Modify.getCardsCount's url, which no service answers
			fail();
		} catch (TimeroutException e) {
			// The wait for a reply is expected to last at least 5 s before TimeroutException.
			assertTrue(System.currentTimeMillis() - start >= 5000);
		}
	}
}
