package com.galleza.windmoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Loads pictures into GL_TEXTURE_2D textures. Needs a current GL context on the calling thread.
 */
public class TextureHelper {

    /**
     * Decodes the picture at path (a file, else an asset of context when one is given) and
     * uploads it. Returns {texture id, width, height}, or null when it can't be read.
     */
    public static int[] loadTexture(Context context, String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = null;
        if (new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path, options);
        } else if (context != null) {
            try (InputStream in = context.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            return null;
        }
        int texture = GLProgramHelper.createTexture(GLES20.GL_TEXTURE_2D);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        int[] result = {texture, bitmap.getWidth(), bitmap.getHeight()};
        bitmap.recycle();
        return result;
    }

    public static void releaseTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
