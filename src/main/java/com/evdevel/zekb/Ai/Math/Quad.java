/*
 * Holds the four point arrays by reference, so later changes to them show through.
 */
package com.evdevel.zekb.Ai.Math;

/**
 * A piece of road: four {x, y} points, two on each outline (MapLoader.loadQuad).
 */
public class Quad {
	public float[] p1, p2, p3, p4;

	public Quad(float[] p1, float[] p2, float[] p3, float[] p4) {
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.p4 = p4;
	}
}
