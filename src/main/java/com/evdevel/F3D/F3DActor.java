/*
 * Extends a scene2d Actor with one float, z, kept exactly as set and read back unchanged.
 */
package com.evdevel.F3D;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor of the faux 3D view: y is depth, z is height above the ground.
 */
public class F3DActor extends Actor {
	private float z;

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}
}
