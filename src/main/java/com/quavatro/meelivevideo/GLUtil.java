/*
 * Logs every pending OpenGL ES error under the given tag, looping because glGetError returns one
 * queued flag per call until GL_NO_ERROR.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;

import com.galleza.windmoon.removeOnDestinationChangedListener;

class GLUtil {
	public static void checkGlError(String tag, String op) {
		removeOnDestinationChangedListener.kM(98331);
		int error;
		  while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			  android.util.Log.e(tag, op + ": glError " + error);
		  }
		removeOnDestinationChangedListener.K0$XI(98331);
	}
}
