/*
 * Tests the server's job groups after login on the shared server of ServerTestBase. Each test
 * registers a player, posts what the screens send and checks the replies, the user row read back
 * by a fresh login, and rows read or written with sql and exec. The helpers row, o and count build
 * requests and read replies. Jobs sent with client.send are answered by a push under the request's
 * own name, awaited with waitPush. Players such as ids 1, 2 and 3 come from the shipped database
 * copy.
 */
package com.evdevel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.client.Client;

import org.junit.Test;

/** The server's job groups after login, each through Client as the screens send them. */
public class GameJobsTest extends ServerTestBase {

	/**
	 * Logs in again with the account to read the current user row, so balances and levels reflect
	 * the jobs before it.
	 */
	static JSONObject row(JSONObject user) throws Exception {
		return post("login", account(user)).getJSONObject("data").getJSONObject("user");
	}

	/**
	 * Builds an object from alternating keys and values: o("a", 1, "b", 2) gives {a:1, b:2} and
	 * o() an empty object; an odd count throws at the last key.
	 */
	static JSONObject o(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/**
	 * Returns the count for goodsId in the bag's arrayE, or 0 when the item has no entry.
	 */
	static int count(JSONObject bag, int goodsId) throws Exception {
		JSONArray a = bag.getJSONArray("arrayE");
		for (int i = 0; i < a.size(); i++)
			if (a.getJSONObject(i).getInt("goods_id") == goodsId)
				return a.getJSONObject(i).getInt("count");
		return 0;
	}

	@Test
	public void garage() throws Exception {
		JSONObject user = register();
		// A new player has three cars, 5024 first, and 5 cream.
		JSONObject cars = post("getCars", 1);
		assertEquals(3, cars.getJSONArray("carsArray").size());
		assertEquals(5024, cars.getJSONArray("carsArray").getJSONObject(0).getInt("car_id"));
		assertEquals(5, cars.getInt("creamNum"));

		// Making 5023 captain puts it first in the fight list.
		assertTrue(post("setCaptain", o("car_id", 5023)).getBoolean("rs"));
		JSONObject fight = post("getFightCars", 1);
		assertEquals(5023, fight.getJSONArray("carsArray").getJSONObject(0).getInt("car_id"));
		assertEquals(0, fight.getJSONArray("itemArray").size());
		assertEquals(0, post("addition", 5023).getInt("add"));

		assertTrue(post("sellCars", o("car_id", 5022, "coin", 300)).getBoolean("rs"));
		int coins = row(user).getInt("user_mcoin");
		post("sellCars", o("car_id", 5022, "coin", 300)); // already sold: nothing to pay for
		assertEquals(coins, row(user).getInt("user_mcoin"));
		assertTrue(post("abandonCar", 5024).getBoolean("rs"));
		assertTrue(post("recyCars", o("car_id", 5023, "cream", 10)).getBoolean("rs"));
		// After selling, abandoning and recycling all three cars the player has none.
		assertEquals(0, post("getcarcount", o()).getInt("count"));
		// 2000 starting coins + 300 from the one sale = 2300, so abandoning and recycling pay no
		// coins.
		assertEquals(2300, row(user).getInt("user_mcoin"));
	}

	@Test
	public void modify() throws Exception {
		int me = register().getInt("user_id");
		// Five level-1 parts of kind 1 plus one level-2 part of kind 2, six in all, inserted
		// straight into the table.
		for (int i = 0; i < 5; i++)
			exec("insert into external (user_id, external_id, external_level) values (?, 1, 1)", me);
		exec("insert into external (user_id, external_id, external_level) values (?, 2, 2)", me);
		JSONArray parts = post("getBagExternals", 0).getJSONArray("array");
		assertEquals(6, parts.size());
		// The last part in the list is fitted to car 5024 at position 1.
		int part = parts.getJSONObject(5).getInt("id");
		assertTrue(post("updatePosition", o("carId", 5024, "realId", part, "position", 1)).getBoolean("rs"));
		// ModifyScreen sends it without waiting; the reply comes back under the request's own name
		client.send("updatePosition", o("carId", 5024, "realId", part, "position", 1));
		assertTrue(((JSONObject) waitPush("updatePosition")).getBoolean("rs"));
		assertEquals(part, post("getCarExternals", 5024).getJSONArray("array").getJSONObject(0).getInt("id"));
		// With the part fitted, addition for 5024 is 15 and the bag holds five parts.
		assertEquals(15, post("addition", 5024).getInt("add"));
		assertEquals(5, post("getBagExternals", 0).getJSONArray("array").size());
		// Five level-1 parts of kind 1 compose into one level-2 part; the reply need only carry a
		// code.
		assertTrue(post("compose", o("compose", "1:1")).has("code"));
		assertEquals("1", sql("select count(*) from external where user_id=? and external_id=1 and external_level=2", me));
		assertEquals(1, post("compose", o("compose", "2:2")).getInt("code")); // one part, not five
		// The failed compose leaves no level-3 part behind.
		assertEquals("0", sql("select count(*) from external where user_id=? and external_level=3", me));

		assertEquals(5, post("getCream", 0).getInt("count"));
		// One 1043 in the bag makes getCardCount 1 report 1.
		post("setuserbag", o("id", 1043, "goods_lev", 1));
		assertEquals(1, post("getCardCount", 1).getInt("count"));
		// uplevel with which 1 raises the tyre from 1 to 2, as getCars shows below.
		assertTrue(post("uplevel", o("car_id", 5024, "which", 1, "whichlevel", 1, "coin", 500, "potential", -1)).getBoolean("rs"));
		assertTrue(post("adjust", o("car_id", 5024, "tSpeed", 2, "tAcc", 1, "tControl", 0, "tBrake", 0, "potential", 0, "cream", 2)).getBoolean("rs"));
		JSONObject cars = post("getCars", 1);
		JSONObject car = cars.getJSONArray("carsArray").getJSONObject(0);
		assertEquals(2, car.getInt("tyre_level"));
		assertEquals(2, car.getInt("speed_add"));
		assertEquals(0, car.getInt("potential"));
		assertEquals(2, cars.getInt("creamNum"));
		// level1 reads 0 once the upgrade is done.
		assertEquals(0, cars.getInt("level1"));
	}

	@Test
	public void bag() throws Exception {
		register();
		// Each new player holds one 1061 gift pack.
		assertEquals(1, count(post("getBag", o()), 1061));
		JSONObject r = post("useProp", o("goods_id", 1061)); // gift pack
		assertEquals(0, r.getInt("code"));
		assertEquals(1061, r.getInt("prop"));
		JSONObject bag = post("getBag", o());
		assertEquals(0, count(bag, 1061));
		// Opening the pack removes it and adds one 1001 and one 1021.
		assertEquals(1, count(bag, 1001));
		assertEquals(1, count(bag, 1021));

		// updateBag takes the 1001 and consume the 1006, leaving neither in the bag.
		assertEquals(0, post("updateBag", o("goods_id", 1001)).getInt("code"));
		assertTrue(post("consume", 1006).getBoolean("rs"));
		bag = post("getBag", o());
		assertEquals(0, count(bag, 1001));
		assertEquals(0, count(bag, 1006));

		assertEquals(1, post("setuserbag", o("id", 1038, "goods_lev", 1)).getInt("info"));
		assertEquals(0, post("useProp", o("goods_id", 1038)).getInt("code")); // one hour effect
		// gettexiao is sent without waiting; its reply comes as a push listing the active effects,
		// 1038 first.
		client.send("gettexiao", 1);
		JSONArray effects = (JSONArray) waitPush("gettexiao");
		assertEquals(1038, effects.getJSONObject(0).getInt("good_id"));
	}

	@Test
	public void itemNotInTheBag() throws Exception {
		JSONObject user = register();
		int me = user.getInt("user_id");
		// Neither 1059 nor 1070 is in a new bag, so both fail with code 1.
		assertEquals(1, post("useProp", o("goods_id", 1059)).getInt("code"));
		assertEquals(1, post("useProp", o("goods_id", 1070)).getInt("code")); // a double contract costs 50 diamonds
		// The refused contract costs nothing: coins stay at 2000.
		assertEquals(2000, row(user).getInt("user_mcoin"));
		assertEquals(1, post("updateBag", o("goods_id", 1059)).getInt("code"));
		assertFalse(post("consume", 1059).getBoolean("rs"));
		exec("insert into bag (user_id, goods_id, count) values (?, 1059, 0)", me);
		// A row with count 0 counts as not owned for useProp and consume alike.
		assertEquals(1, post("useProp", o("goods_id", 1059)).getInt("code")); // a used-up row
		assertFalse(post("consume", 1059).getBoolean("rs"));
		assertEquals(0, post("getcartcount", o("goodid", 1069)).getInt("count"));
	}

	@Test
	public void dealerShopAndSponsor() throws Exception {
		JSONObject user = register();
		JSONObject list = post("getcarlist", o());
		// Three dealer offers, kept as a comma-separated list.
		assertEquals(3, list.getInt("carNum"));
		assertEquals(3, list.getString("user_carlist").split(",").length);
		JSONObject offers = post("getRefreshCarlist", o());
		// Refreshing writes the three new offers back as user_carlist in first, second, third
		// order.
		assertEquals(offers.getInt("first") + "," + offers.getInt("second") + "," + offers.getInt("third"),
				post("getcarlist", o()).getString("user_carlist"));

		assertEquals(0, post("buyItem", o("prop", 5001, "money", 1000, "type", 0, "count", 1)).getInt("code"));
		// Car 5001 costs 1000 coins; buying it a second time fails with an info message.
		JSONObject again = post("buyItem", o("prop", 5001, "money", 1000, "type", 0, "count", 1));
		assertEquals(1, again.getInt("code"));
		assertTrue(again.has("info"));
		assertEquals(0, post("buyItem", o("prop", 1069, "money", 100, "type", 0, "count", 2)).getInt("code"));
		// Three starting cars plus 5001 make four.
		assertEquals(4, post("getcarcount", o()).getInt("count"));
		assertEquals(2, post("getcartcount", o("goodid", 1069)).getInt("count"));
		// 2000 − 1000 for the car − 2 × 100 for the contracts = 800.
		assertEquals(800, row(user).getInt("user_mcoin"));

		JSONObject r = post("useProp", o("goods_id", 1069)); // a sponsor contract pays grade 1's price
		assertEquals(0, r.getInt("code"));
		JSONObject me = row(user);
		// 800 + 7000 paid by the contract = 7800, and the contract count goes to 1.
		assertEquals(7800, me.getInt("user_mcoin"));
		assertEquals(1, me.getInt("user_contractcount"));
		assertEquals(4400, post("getCapacity", o()).getInt("capacity"));
	}

	@Test
	public void race() throws Exception {
		JSONObject user = register();
		int hp = row(user).getInt("user_hp");
		// startGame is expected to take 5 stamina and report besttime 0 before any finish.
		JSONObject start = post("startGame", o("city", 3, "type", 0));
		assertTrue(start.getBoolean("rs"));
		assertEquals(0, start.getInt("besttime"));
		assertEquals(hp - 5, start.getInt("user_hp"));
		client.send("gameOver", o("city", 3, "type", 0, "besttime", 50000, "win", true));
		client.send("gameOver", o("city", 3, "type", 0, "besttime", 40000, "win", true));
		client.send("gameOver", o("city", 3, "type", 0, "besttime", 45000, "win", true));
		// Of 50000, 40000 and 45000 ms the smallest, 40000, is kept, so a slower finish never
		// replaces a faster one.
		assertEquals(40000, post("startGame", o("city", 3, "type", 0)).getInt("besttime"));

		// gameWin reports user_mcoin 3000 and level 2 in info, and its 1043 prize shows as level1
		// 1 in getCars.
		JSONObject win = post("gameWin", o("propid", 1043, "count", 1, "lev", 2, "jinqian", 3000, "jingyan", 120, "city", 3, "type", 0));
		assertTrue(win.getBoolean("rs"));
		assertEquals(3000, win.getJSONObject("info").getInt("user_mcoin"));
		assertEquals(2, win.getJSONObject("info").getInt("user_level"));
		assertEquals(1, post("getCars", 1).getInt("level1"));

		// subtask 1 answers a bare Boolean: false until updateMissionStatus 1 has been posted.
		assertEquals(Boolean.FALSE, client.post("subtask", 1));
		post("updateMissionStatus", 1);
		assertEquals(Boolean.TRUE, client.post("subtask", 1));
	}

	@Test
	public void ladder() throws Exception {
		JSONObject user = register();
		assertEquals(0, post("getRefreshTime", 0).getInt("user_challengetime"));
		long t = System.currentTimeMillis() + 15 * 60 * 1000;
		// updateTime stores a time 15 minutes ahead, which getRefreshTime then returns exactly.
		assertEquals(Boolean.TRUE, client.post("updateTime", t));
		assertEquals(t, post("getRefreshTime", 0).getLong("user_challengetime"));

		// jjc true counts a win and jjc false a loss, and a type-2 gameOver with win false adds a
		// second loss.
		client.send("jjc", true);
		client.send("jjc", false);
		client.send("gameOver", o("city", 0, "type", 2, "besttime", 60000, "win", false));
		JSONObject me = row(user);
		assertEquals(1, me.getInt("user_win"));
		assertEquals(2, me.getInt("user_lose"));
		assertEquals(14, me.getInt("user_challengecount"));

		// The top of the ladder is player 1 with car 5021, 75.0 winning and capacity 6680.
		JSONArray top = post("getRank", 0).getJSONArray("Array");
		assertEquals(3, top.size());
		assertEquals(1, top.getJSONObject(0).getInt("user_id"));
		assertEquals(5021, top.getJSONObject(0).getInt("car_id"));
		assertEquals(75.0, top.getJSONObject(0).getDouble("winning"), 0.001);
		assertEquals(6680, top.getJSONObject(0).getInt("capacity"));
		assertEquals(5018, post("getFirstCar", 2).getInt("car_id"));
		// the rank query is MySQL-only (@rownum): these answer without a rank on SQLite
		assertNotNull(post("getInfo", 0));
		assertNotNull(post("getChallege", 0));
		assertNotNull(post("getMyRank", 0));
	}

	@Test
	public void noRaceWithoutStamina() throws Exception {
		int me = register().getInt("user_id");
		// 3 stamina is below the 5 a start takes, so startGame refuses and leaves it at 3.
		exec("update user set user_hp=3 where user_id=?", me);
		JSONObject start = post("startGame", o("city", 3, "type", 1));
		assertFalse(start.getBoolean("rs"));
		assertEquals(3, start.getInt("user_hp"));
	}

	@Test
	public void missions() throws Exception {
		JSONObject user = register();
		assertTrue(post("updateMissionId", 0).getBoolean("rs"));
		// 100 money on the 2000 starting coins gives 2100.
		assertTrue(post("addMoneyExp", o("exp", 50, "money", 100)).getBoolean("rs"));
		assertTrue(post("updateLevel", 3).getBoolean("rs"));
		assertTrue(post("updateFuben", 2).getBoolean("rs"));
		assertTrue(post("updateMissionStatus", 1).getBoolean("rs"));
		JSONObject me = row(user);
		assertEquals(2, me.getInt("user_missionId"));
		assertEquals(50, me.getInt("user_exp"));
		assertEquals(2100, me.getInt("user_mcoin"));
		assertEquals(3, me.getInt("user_level"));
		assertEquals(2, me.getInt("user_fuben"));
		assertEquals(1, me.getInt("user_missionStatus"));

		// Bonus 1 makes 5046 the player's car while exactly one car stays captain.
		assertTrue(post("Bonus", 1).getBoolean("rs"));
		assertEquals(5046, row(user).getInt("user_carid"));
		assertEquals("1", sql("select count(*) from car where is_captain=1 and user_id=?", user.getInt("user_id")));
		assertTrue(post("Bonus", 2).getBoolean("rs"));
		assertEquals(1, post("getCardCount", 1).getInt("count"));
		// deleteCar 0 fails before car 5001 is bought and succeeds after.
		assertFalse(post("deleteCar", 0).getBoolean("rs"));
		post("buyItem", o("prop", 5001, "money", 0, "type", 0, "count", 1));
		assertTrue(post("deleteCar", 0).getBoolean("rs"));
	}

	@Test
	public void friendsAndMail() throws Exception {
		int me = register().getInt("user_id");
		// Player 2 is found by nickname and carries a capacity above 0.
		JSONArray found = post("searchFri", o("name", "林小雨")).getJSONArray("result");
		assertEquals(1, found.size());
		assertEquals(2, found.getJSONObject(0).getInt("user_id"));
		assertTrue(found.getJSONObject(0).getInt("user_capacity") > 0);

		// addFri returns the friend's info, and after deleteFri the list is empty.
		JSONObject add = post("addFri", o("friid", 2));
		assertEquals(0, add.getInt("code"));
		assertEquals(5018, add.getJSONObject("friinfro").getInt("user_carid"));
		JSONArray friends = post("getfriend", o()).getJSONArray("friendlist");
		assertEquals(1, friends.size());
		assertEquals(2, friends.getJSONObject(0).getInt("user_id"));
		assertEquals(0, post("getrecomfri", o()).getInt("code"));
		assertEquals(0, post("deleteFri", o("friid", 2)).getInt("code"));
		assertEquals(0, post("getfriend", o()).getJSONArray("friendlist").size());

		// pkFrifalse answers by push with player 1's car, 5021.
		client.send("pkFrifalse", o("friid", 1));
		JSONObject rival = (JSONObject) waitPush("pkFrifalse");
		assertEquals(5021, rival.getJSONObject("car").getInt("car_id"));

		// Mail sent to oneself arrives as a receivemail push and in getMails.
		assertEquals(0, post("sendEmail", o("to", me, "context", "明天比赛")).getInt("code"));
		assertNotNull(waitPush("receivemail"));
		JSONObject mail = post("getMails", o()).getJSONArray("emaillist").getJSONObject(0);
		assertEquals("明天比赛", mail.getString("context"));
		assertEquals(0, post("deleteMail", o("msgid", mail.getInt("msgid"))).getInt("code"));
		assertEquals(0, post("getMails", o()).getJSONArray("emaillist").size());
		// A mail from this player to player 2, inserted directly; deleteMail on this session
		// leaves it, as the count of 1 shows.
		exec("insert into message (msg_id, user_id_from, user_id_to, msg_context) values (9000, ?, 2, 'x')", me);
		post("deleteMail", o("msgid", 9000)); // racer 2's mail
		assertEquals("1", sql("select count(*) from message where msg_id=9000"));
	}

	@Test
	public void chatAndLivePk() throws Exception {
		int a = register().getInt("user_id");
		Client other = newClientConnected();
		// The second session registers its own player, so b differs from a.
		JSONObject r = (JSONObject) other.post("quickRegist", new JSONObject());
		int b = r.getJSONObject("data").getInt("user_id");
		// Cleared so no push from the registrations answers the waits below.
		pushes.clear();

		client.send("chat", o("chatcontext", "A:你好"));
		assertEquals("A:你好", ((JSONObject) waitPush("chat")).getString("chatcontext"));
		JSONObject record = post("getchatrecord", o());
		// The chat record keys entries by index with a length field, and the last index holds the
		// newest line.
		assertEquals("A:你好", record.getString(String.valueOf(record.getInt("length") - 1)));

		// Each step of the challenge is awaited as a push of its own name: rec_pk carries a as
		// att_id, then pkrec, pkrej, readyPK and canclePK come back in turn.
		client.send("pkFri", o("friid", b, "att_name", "A"));
		assertEquals(a, ((JSONObject) waitPush("rec_pk")).getInt("att_id"));
		other.send("pkrec", o("atted_id", b, "atted_name", "B", "att_id", a, "att_name", "A"));
		assertEquals(b, ((JSONObject) waitPush("pkrec")).getInt("atted_id"));
		other.send("pkrej", o("att_id", a));
		assertNotNull(waitPush("pkrej"));
		other.send("readyPK", o("att_id", a));
		assertNotNull(waitPush("readyPK"));
		other.send("canclePK", o("att_id", a));
		assertNotNull(waitPush("canclePK"));
		client.send("pkFri", o("friid", 3, "att_name", "A")); // a racer who is not online
		assertNotNull(waitPush("frioffline"));
		// Closing ends the second session's threads.
		other.close();
	}

	@Test
	public void dailyRewardsAndNotices() throws Exception {
		JSONObject user = register();
		JSONObject d = post("getDaily", o());
		assertEquals(0, d.getInt("code"));
		assertEquals(500, d.getInt("prize"));
		// The first claim paid 500; a second claim the same day gets code 1.
		assertEquals(1, post("getDaily", o()).getInt("code")); // once a day
		// Moving every user's last_update a day back and logging in again makes the next claim a
		// second-day claim paying 1000.
		exec("update user set last_update=?", System.currentTimeMillis() - 86400000L);
		row(user); // the next day's login
		d = post("getDaily", o());
		assertEquals(0, d.getInt("code"));
		assertEquals(1000, d.getInt("prize"));
		assertEquals(2, post("getDaily2", o()).getInt("user_daily"));

		JSONObject z = post("getZaixian", o("time", 0));
		// Online tier 0 pays 1000 coins and 5 cream.
		assertEquals(1000, z.getInt("user_mcoin"));
		assertEquals(5, z.getInt("user_cream"));
		assertEquals(1, post("getZaixian", o("time", 0)).getInt("code")); // tier 0 is taken
		JSONObject me = row(user);
		// 2000 starting coins + 500 + 1000 daily + 1000 online = 4500.
		assertEquals(2000 + 500 + 1000 + 1000, me.getInt("user_mcoin"));
		assertEquals(1, me.getInt("user_zaixian"));
		// 5 starting cream + 5 from the online tier = 10.
		assertEquals(10, post("getCream", 0).getInt("count"));
		assertEquals(2, post("getnotice", o()).getJSONArray("notice").size());
	}

	@Test
	public void serverStartAddsHalfHourStaminaButNoDailyRefill() throws Exception {
		int me = register().getInt("user_id");
		exec("update user set user_hp=100 where user_id=?", me);
		pushes.clear();
		Client other = newClientConnected(); // a new server: DailyServie's timers start
		// The half-hour timer's push carries add 5.
		assertEquals(5, ((JSONObject) waitPush("userhp")).getInt("add"));
		int hp = Integer.parseInt(sql("select user_hp from user where user_id=?", me));
		// Above the 100 set before the start but below 300, so stamina rose without reaching 300
		// or more.
		assertTrue(hp > 100 && hp < 300);
		other.close();
	}

	@Test
	public void billingRecords() throws Exception {
		int me = register().getInt("user_id");
		// createCpp returns a 16-character cpparam that the billing callback must echo.
		String cpparam = (String) client.post("createCpp", o("user_id", me, "goods_id", "2", "Paycode", "30000880000101"));
		assertEquals(16, cpparam.length());
		JSONObject paid = o("OrderId", "o1", "TradeID", "t1", "OrderType", "0", "cpparam", cpparam);
		JSONObject r = post("onBillingFinish", paid);
		assertEquals(0, r.getInt("code"));
		// A repeated order is not credited again, and its reply has no code.
		assertFalse(post("onBillingFinish", paid).has("code")); // credited once only
		// A cpparam that createCpp never issued fails with code 1.
		assertEquals(1, post("onBillingFinish", paid.put("cpparam", "0000000000009999")).getInt("code"));
		assertEquals(0, post("onBuySuccess", o("goods_id", 1053, "user_id", me)).getInt("code"));
		// After the credited order and onBuySuccess, user_hcoin reads 41.
		assertEquals("41", sql("select user_hcoin from user where user_id=?", me));
	}
}
