package com.evdevel.zekb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.zekb.data.AICarData;
import com.evdevel.zekb.data.PlayerCarData;
import com.evdevel.zekb.data.UplevelData;

import org.evdevel.zekb.data.MissionData;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's static data as the jobs read it: mission scripts through MissionData, zekb.db
 * through Singleton and SqliteHelper. Internal files resolve in src/main/assets, as they do in the
 * desktop start's working folder; no natives are needed.
 */
public class ClientDataTest {

	@BeforeClass
	public static void setUpGdx() {
		final LwjglFiles files = new LwjglFiles();
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("internal")) {
							return files.internal("src/main/assets/" + args[0]);
						}
						return method.invoke(files, args);
					}
				});
		// Singleton asks Gdx.app for its preferences when the class loads; these reads need none.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						return null;
					}
				});
	}

	@Test
	public void everyMissionScriptReadsThroughMissionData() {
		for (int id = 1; id <= 18; id++) {
			// The path as MissionDialog and CustomStage build it.
			MissionData md = new MissionData(id < 10 ? "script/10" + id + ".s" : "script/1" + id + ".s");
			assertEquals(id, md.missionID);
			assertTrue(md.npc >= 1 && md.npc <= 4);
			assertTrue(md.missionName.length() > 0 && md.talk.length() > 0 && md.toFinish.length() > 0);
			assertTrue(md.money > 0 && md.experience > 0);
		}
		assertEquals("赛车升级", new MissionData("script/105.s").missionName);
	}

	@Test
	public void carsAndStagesLoadForTheRace() throws Exception {
		Singleton singleton = Singleton.getIntance();
		singleton.initCars();
		singleton.initRoundJY();
		for (int id = 5001; id <= 5050; id++) {
			assertNotNull("car " + id, singleton.cars.carMap.get(id));
		}
		// ReadyScreen takes a city's opponents from getAllLists(""), filtered by city; the race
		// has four lanes, one of them the player's.
		List<JSONObject> rows = singleton.roundJYs.getAllLists("");
		// a condition on a field that the rows lack, or a number compared with a word, keeps none
		assertEquals(0, singleton.roundJYs.getAllLists("nosuchfield~=1", "city<=x1").size());
		assertEquals(rows.size(), singleton.roundJYs.getAllLists().size()); // no conditions keep every row
		Map<Integer, Integer> opponents = new HashMap<Integer, Integer>();
		for (JSONObject row : rows) {
			int city = row.getInt("city");
			Integer n = opponents.get(city);
			opponents.put(city, (n == null ? 0 : n) + row.getInt("count"));
			int carid = row.getInt("carid");
			assertTrue(carid >= 5001 && carid <= 5024);
			// AICarData reads these as ints; GameScreen takes the laps from turns.
			assertTrue(singleton.cars.carMap.get(carid).getString("name").length() > 0);
			assertTrue(row.getInt("speed") > 0 && row.getInt("acc2") > 0 && row.getInt("control2") > 0);
			assertTrue(row.getInt("turns") >= 1 && row.getInt("turns") <= 8);
		}
		for (int city = 1; city <= 50; city++) {
			assertTrue("city " + city, opponents.get(city) >= 1 && opponents.get(city) <= 3);
		}
	}

	@Test
	public void itemsAndRewardsMatchWhatTheScreensExpect() throws Exception {
		Singleton singleton = Singleton.getIntance();
		singleton.initEquips();
		// BagScreen.refreshIntro picks the item by its position in the list.
		int[] byPosition = { 1001, 1006, 1011, 1016, 1021, 1037, 1038, 1039, 1040, 1041, 1042, 1043, 1053, 1057, 1058,
				1061, 1062, 1063, 1069 };
		List<JSONObject> props = singleton.props.getAllLists("");
		assertEquals(byPosition.length, props.size());
		assertEquals(props.size(), singleton.props.getAllLists().size()); // no conditions keep every item
		for (int i = 0; i < byPosition.length; i++) {
			assertEquals(byPosition[i], props.get(i).getInt("id"));
		}
		// ResultScreen's reward and dialogue reads.
		JSONArray chanchu = SqliteHelper.getDatabase("zekb.db").select("select * from chanchu where id=50");
		String[] ka = chanchu.getJSONObject(0).getString("ka").split("\\*");
		assertNotNull(singleton.props.propsMap.get(Integer.parseInt(ka[0])));
		JSONObject talk = SqliteHelper.getDatabase("zekb.db").select("select * from duihua where city=1")
				.getJSONObject(0);
		assertEquals(4, talk.getInt("taskid"));
		String speaker = talk.getString("after").split(";")[0].split(":")[0];
		JSONArray icons = SqliteHelper.getDatabase("zekb.db").select("select name from usericon");
		boolean found = false;
		for (int i = 0; i < icons.size(); i++)
			found |= speaker.equals(icons.getJSONObject(i).getString("name"));
		assertTrue(found);
	}

	@Test
	public void ladderRewardBracketsIncludeTheirLowerBound() {
		// CompetitionScreen pays the ladder reward for the player's rank through elevator
		assertEquals(15000, UplevelData.elevator(50));
		assertEquals(5000, UplevelData.elevator(100));
		assertEquals(2000, UplevelData.elevator(1000));
	}

	@Test
	public void racesLastLongerThanTheFirstAiItemRoll() throws Exception {
		// A car moves speed/60 px a frame after a 2 s ramp, over BGGroup.saiDaoLen[turns-1]; the AI
		// first rolls for an item 3-8 s after the start, so every race must last at least 8 s.
		int[] saiDaoLen = { 5000, 7000, 9000, 11000, 13000, 15000, 17000, 20000 };
		Singleton singleton = Singleton.getIntance();
		singleton.initCars();
		singleton.initRoundJY();
		for (JSONObject row : singleton.roundJYs.getAllLists("")) {
			row.put("type", singleton.cars.carMap.get(row.getInt("carid")).getInt("type"));
			for (boolean elite : new boolean[] { false, true }) {
				AICarData ai = new AICarData(elite);
				ai.setCarObj(row);
				assertTrue("city " + row.getInt("city"), 1 + saiDaoLen[row.getInt("turns") - 1] / (float) ai.carSpeed >= 8);
			}
		}
		for (int id = 5001; id <= 5024; id++) {
			PlayerCarData mine = new PlayerCarData();
			mine.setCarObj(new JSONObject().put("car_id", id).put("user_id", 1).put("speed_add", 0).put("acc_add", 0)
					.put("control_add", 0).put("brake_add", 0));
			assertTrue("car " + id, 1 + saiDaoLen[0] / (float) mine.carSpeed >= 8);
		}
	}
}
