/*
 * Reads the whole script once at construction and keeps the surviving lines in file order, so
 * callers pick fields by their position.
 */
package org.evdevel.zekb.data;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a mission script (script/1NN.s, an internal file): UTF-8 text, one field a line, in the
 * order id, name, npc, talk, toFinish, money, exp. Blank lines and lines starting with # are
 * skipped.
 */
public class MissionBase {
	private String[] missionInfo;

	public MissionBase(String scriptPath) {
		List<String> fields = new ArrayList<String>();
		// Splitting on \r?\n accepts both line endings; a stray line that is neither blank nor a
		// comment shifts every later field by one.
		for (String line : Gdx.files.internal(scriptPath).readString("UTF-8").split("\r?\n")) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				fields.add(line);
			}
		}
		missionInfo = fields.toArray(new String[fields.size()]);
	}

	public String[] getMissionInfo() {
		return missionInfo;
	}
}
