/*
 * Nine role states; the constants carry no data or behaviour here.
 */
package com.melvenia;

public enum RoleState {
	NORMAL,
	WALK,
	FIGHT,
	WOUND,
	SKILL,
	DEATH,
	FLOW,
	READY,
	FIGHT_READY
}
