// Stand-in for SenseTime's sensetime.glutils.GlUtil: the GL error check used after GL calls.
package sensetime.glutils;

import android.opengl.GLES20;
import android.util.Log;

public final class GlUtil {
    private GlUtil() {
    }

    /** Logs and throws when the last GL call left an error. */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e("GlUtil", msg);
            throw new RuntimeException(msg);
        }
    }
}
