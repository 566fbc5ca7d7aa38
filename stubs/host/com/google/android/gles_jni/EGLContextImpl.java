// Device stand-in: an EGL context with no GPU behind it. Robolectric loads the EGL classes
// outside its sandbox, where Android's own reach for natives that are not there.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		// Gives null, unlike Android's, which returns its GL object.
		return null;
	}
}
