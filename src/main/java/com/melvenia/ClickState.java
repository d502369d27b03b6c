/*
 * Four click states; the constants carry no data or behaviour here.
 */
package com.melvenia;

public enum ClickState {
	NONE, 
	DISABLE, 
	MOVE, 
	SELECT,
}
