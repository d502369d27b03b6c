/*
 * Immutable record of one accessory row built from five ints. The type argument is dropped, and
 * getId gives the part kind, not the row id that getRealId returns.
 */
package com.evdevel.zekb.modify;

/**
 * A car part (accessory) from the server's external table.
 */
public class ExItem {
	private int realId;
	private int exId;
	private int level;
	private int position;

	/**
	 * @param id the row id (sent back as "realId")
	 * @param exId the part kind, external_id
	 * @param level external_level
	 * @param type external_class, not kept
	 * @param position the slot on the car
	 */
	public ExItem(int id, int exId, int level, int type, int position) {
		// The row id is stored under realId because getId already returns exId.
		this.realId = id;
		this.exId = exId;
		this.level = level;
		this.position = position;
	}

	/**
	 * The part kind (external_id); its image is region exId + 2000.
	 */
	public int getId() {
		return exId;
	}

	public int getRealId() {
		return realId;
	}

	public int getLevel() {
		return level;
	}

	public int getPosition() {
		return position;
	}
}
