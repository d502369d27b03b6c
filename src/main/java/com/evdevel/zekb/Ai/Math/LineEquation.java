/*
 * Evaluates a*x + b on the first argument, within a Domain whose bounds are inclusive.
 */
package com.evdevel.zekb.Ai.Math;

/**
 * 一次函数作为方程
 */
public class LineEquation implements Equation {
	private float a;
	private float b;
	private Domain domain;

	public LineEquation(float a, float b, float min, float max) {
		this.a = a;
		this.b = b;
		domain = new Domain(min, max);
	}

	@Override
	public boolean isInDomain(float... arg) {
		// Only arg[0] is checked; calling with no arguments throws ArrayIndexOutOfBoundsException.
		if (domain.min <= arg[0] && domain.max >= arg[0]) {
			return true;
		}
		return false;
	}

	@Override
	public float value(float... arg) {
		return a * arg[0] + b;
	}

}
