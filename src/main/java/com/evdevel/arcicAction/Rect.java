/*
 * Plain mutable holder of four float edges, stored exactly as given, with no ordering check.
 */
package com.evdevel.arcicAction;

/**
 * Axis-aligned bounds of an animation frame, as ArcticAction.getRect() reports them.
 */
public class Rect {
	public float left, top, right, bottom;

	public Rect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
