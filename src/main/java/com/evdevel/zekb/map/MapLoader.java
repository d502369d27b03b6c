/*
 * Reads scaled 2D points from a JSON physics-body file and joins them into a closed ring of quads,
 * using the first half of the points as one edge and the second half as the other. Both methods
 * print the stack trace and return null on any failure.
 */
package com.evdevel.zekb.map;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.zekb.Ai.Math.Quad;
import com.evdevel.zekb.util.Tools;

public class MapLoader {

	public static Quad[] loadQuad(String url, float scale) {
		Quad[] quads = null;
		try {
			float[][] roads = loadRoad(url, scale);
			quads = new Quad[roads.length / 2];
			// With 8 points, quads.length is 4 and quad 0 joins roads[0], roads[1], roads[4],
			// roads[5].
			for (int i = 0; i < quads.length-1; i++) {
				quads[i] = new Quad(roads[i], roads[i+1], roads[i
						+ quads.length], roads[i + 1 + quads.length]);
			}
			// The last quad wraps to roads[0] and roads[quads.length], which closes the ring.
			int i = quads.length-1;
			quads[i] = new Quad(roads[i], roads[0], roads[i
					+ quads.length], roads[0 + quads.length]);	
		

		} catch (Exception e) {
			e.printStackTrace();
			quads = null;
		}
		return quads;
	}

	public static float[][] loadRoad(String url, float scale) {
		float[][] roads = null;
		try {
			JSONObject object = new JSONObject(Tools.readFile(url));
			JSONArray array = object.getJSONArray("rigidBodies")
					.getJSONObject(0).getJSONArray("shapes").getJSONObject(0)
					.getJSONArray("vertices");
			System.out.println(array);
			roads = new float[array.length()][2];
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject2 = array.getJSONObject(i);
				// Each coordinate is multiplied by scale/30, so "60" at scale 1 gives 2.0.
				roads[i][0] = (Float.parseFloat(jsonObject2
						.getString("x"))
						* scale / 30.0F);
				roads[i][1] = (Float.parseFloat(jsonObject2
						.getString("y"))
						* scale / 30.0F);
			}
		} catch (Exception e) {
			e.printStackTrace();
			roads = null;
		}

		return roads;
	}
}
