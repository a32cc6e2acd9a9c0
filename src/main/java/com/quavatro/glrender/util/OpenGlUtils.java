/*
 * The three public load methods differ only in the pixel format they pass to load. load either
 * creates a linearly filtered, edge-clamped 2D texture with glTexImage2D, or overwrites an
 * existing one with glTexSubImage2D. genTexture does the same parameter setup for an external OES
 * target but uploads no pixels. Every call needs a current GL context on the calling thread, and
 * passing the returned id back as usedTexId makes later calls update that texture.
 */
package com.quavatro.glrender.util;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * Texture helpers of the preview renderers: a camera (external OES) texture, and 2D textures
 * filled from RGBA, Y (luminance) or interleaved UV (luminance-alpha) buffers. A texture id of
 * NO_TEXTURE makes a new texture; an existing one is filled again in place.
 */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;

    public static int genTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // setParameters acts on whatever texture is bound to the target, so the bind must come
        // first; external OES textures accept only linear or nearest filtering and clamp-to-edge
        // wrapping, which is what it sets.
        setParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        return textures[0];
    }

    public static int loadTexture(Buffer data, int width, int height, int usedTexId) {
        return load(data, width, height, usedTexId, GLES20.GL_RGBA);
    }

    public static int loadYUVTexture(Buffer data, int width, int height, int usedTexId) {
        return load(data, width, height, usedTexId, GLES20.GL_LUMINANCE);
    }

    public static int loadUVTexture(Buffer data, int width, int height, int usedTexId) {
        return load(data, width, height, usedTexId, GLES20.GL_LUMINANCE_ALPHA);
    }

    private static int load(Buffer data, int width, int height, int usedTexId, int format) {
        // Null data leaves GL untouched and returns the id as given, so a caller that passed
        // NO_TEXTURE gets -1 back.
        if (data == null) {
            return usedTexId;
        }
        // GL reads from the buffer's current position, so it is rewound in case an earlier reader
        // advanced it.
        data.position(0);
        if (usedTexId == NO_TEXTURE) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setParameters(GLES20.GL_TEXTURE_2D);
            // Luminance and UV rows are often not a multiple of 4 bytes; with GL's default
            // alignment of 4, a 3-pixel-wide luminance image would be read with 4-byte rows and
            // come out skewed.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
                    GLES20.GL_UNSIGNED_BYTE, data);
            return textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The sub-image must fit the size and format the texture was created with, so a frame with
        // new dimensions needs a new texture.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format,
                GLES20.GL_UNSIGNED_BYTE, data);
        return usedTexId;
    }

    private static void setParameters(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
