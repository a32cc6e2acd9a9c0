package com.galleza.windmoon;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.quavatro.meelivevideo.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shader program helpers: builds a program and lists its active attributes and uniforms. Needs a
 * current GL context on the calling thread.
 */
public class GLProgramHelper {

    private static final String TAG = "GLProgramHelper";

    /** Returns 0 when a shader or the link fails. */
    public static int createProgram(String vertexShader, String fragmentShader) {
        return ShaderUtil.createProgram(vertexShader, fragmentShader);
    }

    public static GLAttribute[] getAttributes(int program) {
        int[] count = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, count, 0);
        GLAttribute[] attributes = new GLAttribute[count[0]];
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count[0]; i++) {
            String name = GLES20.glGetActiveAttrib(program, i, size, 0, type, 0);
            attributes[i] = new GLAttribute(name, GLES20.glGetAttribLocation(program, name));
        }
        return attributes;
    }

    public static GLUniform[] getUniforms(int program) {
        int[] count = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORMS, count, 0);
        GLUniform[] uniforms = new GLUniform[count[0]];
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count[0]; i++) {
            String name = GLES20.glGetActiveUniform(program, i, size, 0, type, 0);
            uniforms[i] = new GLUniform(name, GLES20.glGetUniformLocation(program, name));
        }
        return uniforms;
    }

    /** A texture for a SurfaceTexture to stream into (GL_TEXTURE_EXTERNAL_OES). */
    public static int createOESTexture() {
        int texture = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        checkGlError();
        return texture;
    }

    /** A new texture bound to target, linear filtering, clamped to its edges. */
    static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /** Logs and clears every pending GL error. */
    public static void checkGlError() {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "glError " + error);
        }
    }

    /** A vertex attribute with the data it is fed from. */
    public static class GLAttribute {
        public final String name;
        private final int location;
        private FloatBuffer data;
        private int size;

        GLAttribute(String name, int location) {
            this.name = name;
            this.location = location;
        }

        /** size: components per vertex. */
        public void setData(float[] values, int size) {
            data = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            data.put(values).position(0);
            this.size = size;
        }

        public void enable() {
            if (data == null) {
                return;
            }
            GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, data);
            GLES20.glEnableVertexAttribArray(location);
        }
    }

    /** A uniform; a sampler one is bound to the texture and unit given to activate. */
    public static class GLUniform {
        public final String name;
        private final int location;
        private int textureId;
        private int unit;

        GLUniform(String name, int location) {
            this.name = name;
            this.location = location;
        }

        public int location() {
            return location;
        }

        public void activate(int textureId, int unit) {
            this.textureId = textureId;
            this.unit = unit;
        }

        public void bindTexture() {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(location, unit);
        }
    }
}
