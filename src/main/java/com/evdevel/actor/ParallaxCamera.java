/*
 * Gives a projection-times-view matrix for a background layer that trails the camera by a chosen
 * factor per axis, while the camera itself stays an ordinary OrthographicCamera. Each call
 * rebuilds the view from the scaled camera position into fields owned by this camera.
 */
package com.evdevel.actor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Orthographic camera that also gives the view of a layer scrolling at a fraction of the camera's
 * speed, as in libGDX's ParallaxTest (Apache-2.0).
 */
public class ParallaxCamera extends OrthographicCamera {
	private final Matrix4 parallaxView = new Matrix4();
	private final Matrix4 parallaxCombined = new Matrix4();
	private final Vector3 eye = new Vector3();
	private final Vector3 target = new Vector3();

	public ParallaxCamera(float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
	}

	/**
	 * Projection times a view from the camera position scaled by (parallaxX, parallaxY): 1 moves
	 * with the camera, 0 stands still.
	 */
	public Matrix4 calculateParallaxMatrix(float parallaxX, float parallaxY) {
		// Brings projection, direction and up up to date first, so the layer matrix matches the
		// camera's current state.
		update();
		eye.set(position.x * parallaxX, position.y * parallaxY, position.z);
		// The target is the eye plus the camera's own direction, so the layer is seen from the
		// same angle and only shifted. Example: camera x 100 with parallaxX 0.5 puts the eye at x
		// 50, so the layer moves half as far.
		target.set(eye).add(direction);
		parallaxView.setToLookAt(eye, target, up);
		parallaxCombined.set(projection);
		// Matrix4.mul(a, b) writes a times b into a, giving projection times view here.
		Matrix4.mul(parallaxCombined.val, parallaxView.val);
		// The same matrix object comes back on every call, so use it before the next call
		// overwrites it.
		return parallaxCombined;
	}
}
