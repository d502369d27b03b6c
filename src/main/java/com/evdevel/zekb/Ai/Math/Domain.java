/*
 * Holds a closed float interval, ordering the bounds so min never exceeds max.
 */
package com.evdevel.zekb.Ai.Math;

/**
 * 方程的“定义域”
 */
public class Domain {
	public float min;// 定义域最小值
	public float max;// 定义域最大值

	public Domain(float min, float max) {
		this.min = Math.min(min, max);
		this.max = Math.max(min, max);
	}

}
