/*
 * Stand-in for the device's EGL check (test class path only). AndroidGraphics.checkGL20() asks
 * EGL whether the device offers OpenGL ES 2.0; Robolectric has no EGL, so this shadow answers yes
 * and the real launcher and game run on the GL stand-in of GlStandIn.
 */
package com.brilatra.rainbow.diamonds.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
