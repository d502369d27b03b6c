/*
 * Contract for a function of float arguments that can also test its own domain.
 */
package com.evdevel.zekb.Ai.Math;

public interface Equation {
	boolean isInDomain(float... arg);

	float value(float... arg);
}
