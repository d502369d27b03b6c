/*
 * A Robolectric shadow, installed by AndroidStartTest's @Config, that replaces
 * AndroidGraphics.checkGL20 with a constant false.
 */
package com.evdevel.gdx.android.Activitys2ydpj;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL: libGDX's probe for OpenGL ES 2.0 answers "not available" instead of calling it. */
@Implements(AndroidGraphics.class)
public class NoGL20Graphics {
	@Implementation
	protected boolean checkGL20() {
		return false;
	}
}
