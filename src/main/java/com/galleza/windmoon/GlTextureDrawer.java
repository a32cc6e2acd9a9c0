/*
 * Draws a texture, either an external OES texture or a regular 2D one, as a triangle strip. It
 * either draws to whatever target is bound, with an optional alpha-blended 2D overlay, or draws
 * offscreen into one of four same-sized framebuffer textures. The constructor copies the
 * coordinates into direct buffers and compiles the shader programs, then initPrograms looks up
 * their attribute and uniform locations and loads identity matrices. allocateFramebuffers has to
 * run before drawToTexture. Both draw methods lock on the instance and do nothing once release has
 * deleted the programs, and every call needs a current GL context on the calling thread.
 */
package com.galleza.windmoon;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quavatro.meelivevideo.ShaderUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES helper
 */
public class GlTextureDrawer {
    private static final float[] fullScreenVertices = new float[] {1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f};
    private static final float[] fullScreenTexCoords = new float[] {1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Number of vertices per strip: half the shorter coordinate array, since each vertex takes two
     * floats.
     */
    private final int vertexCount;
    /**
     * Floats kept from each array (vertexCount * 2); the same value is also passed as the
     * attribute stride.
     */
    private final int floatCount;
    /**
     * Target that texId is bound to in both draw paths, chosen by the constructor flag.
     */
    private final int textureTarget;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texCoordBuffer;
    /**
     * Stays -1 until compiled and after release; the draw methods check for a negative value and
     * return early.
     */
    private int mainProgram = -1;
    int positionLoc;
    int texCoordLoc;
    int mvpMatrixLoc;
    int texMatrixLoc;
    int textureSamplerLoc;
    /**
     * Overlay program that samples a plain 2D texture; it is compiled only in the OES case and
     * stays -1 otherwise.
     */
    private int panelProgram = -1;
    int panelPositionLoc;
    int panelTexCoordLoc;
    int panelMvpMatrixLoc;
    int panelTexMatrixLoc;
    /**
     * Loaded into both matrix uniforms at init and used as the MVP for offscreen draws, so vertex
     * positions pass through unchanged.
     */
    private final float[] identityMatrix = new float[16];
    /**
     * Four framebuffers and their color textures, paired by index; null until allocateFramebuffers
     * runs and again after release.
     */
    private int[] framebuffers = null;
    private int[] textures = null;

    public GlTextureDrawer(float[] vtx, float[] tex, boolean atexOES) {
        MethodTrace.enter(108554);
        int vtxCount = (vtx != null)? vtx.length : 0;
        int texCount = (tex != null)? tex.length : 0;
        // Example: 8 vertex floats and 12 texture floats give vertexCount 4 and floatCount 8, so
        // each buffer holds 32 bytes.
        vertexCount = Math.min(vtxCount, texCount) / 2;
        floatCount = vertexCount * 2;
        textureTarget = atexOES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;

        // GL reads attribute data from direct, native-order buffers; flip sets the position back
        // to 0 so reading starts at the first float.
        vertexBuffer = ByteBuffer.allocateDirect(floatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vtx);
        ((Buffer) vertexBuffer).flip();

        texCoordBuffer = ByteBuffer.allocateDirect(floatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(tex);
        ((Buffer) texCoordBuffer).flip();

        // An external texture needs the samplerExternalOES shader, while the overlay program uses
        // sampler2D because drawFrame binds panel textures as GL_TEXTURE_2D.
        if (atexOES) {
            mainProgram = ShaderUtil.createProgram(
                    "#version 100\n" +
                    "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "attribute highp vec4 aPosition;\n" +
                    "attribute highp vec4 aTextureCoord;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "}\n",
                    "#version 100\n" +
                    "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "uniform samplerExternalOES sTexture;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                    "}");
            panelProgram = ShaderUtil.createProgram(
                    "#version 100\n" +
                    "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "attribute highp vec4 aPosition;\n" +
                    "attribute highp vec4 aTextureCoord;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "}\n",
                    "#version 100\n" +
                    "precision mediump float;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                    "}");
        } else {
            // Non-OES case: only the main sampler2D program is built, and panelProgram keeps its
            // -1.
            mainProgram = ShaderUtil.createProgram(
                    "#version 100\n" +
                    "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "attribute highp vec4 aPosition;\n" +
                    "attribute highp vec4 aTextureCoord;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "}\n",
                    "#version 100\n" +
                    "precision mediump float;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                    "}");
        }
        // Has to be set before initPrograms, which uploads this matrix to both programs.
        Matrix.setIdentityM(identityMatrix, 0);
        initPrograms();
        MethodTrace.exit(108554);
    }

    /**
     * Gives the texture RGBA8 storage of width x height with no initial pixels, linear filtering
     * and edge clamping, then attaches it as the framebuffer's color attachment. Both bindings are
     * reset to 0 so later GL calls cannot alter these objects.
     */
    private void setupFramebufferTexture(int texture, int framebuffer, int width, int height) {
        MethodTrace.enter(108555);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        MethodTrace.exit(108555);
    }

    public void allocateFramebuffers(int width, int height) {
        MethodTrace.enter(108556);
        // Allocation happens once: later calls, even with another size, keep the existing four
        // pairs until release frees them.
        if (framebuffers == null) {
            framebuffers = new int[4];
            textures = new int[4];
            GLES20.glGenFramebuffers(4, framebuffers, 0);
            GLES20.glGenTextures(4, textures, 0);

            setupFramebufferTexture(textures[0], framebuffers[0], width, height);
            setupFramebufferTexture(textures[1], framebuffers[1], width, height);
            setupFramebufferTexture(textures[2], framebuffers[2], width, height);
            setupFramebufferTexture(textures[3], framebuffers[3], width, height);
        }
        MethodTrace.exit(108556);
    }

    private void releaseFramebuffers() {
        MethodTrace.enter(108557);
        // Each array is nulled after deletion, so a second call deletes nothing.
        if (textures != null) {
            GLES20.glDeleteTextures(4, textures, 0);
            textures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(4, framebuffers, 0);
            framebuffers = null;
        }
        MethodTrace.exit(108557);
    }

    public void release() {
        MethodTrace.enter(108558);
        // Resetting to -1 after deletion makes later draw calls return early instead of using a
        // deleted program.
        if (mainProgram >= 0) {
            GLES20.glDeleteProgram(mainProgram);
        }
        mainProgram = -1;
        if (panelProgram >= 0) {
            GLES20.glDeleteProgram(panelProgram);
        }
        panelProgram = -1;
        releaseFramebuffers();
        MethodTrace.exit(108558);
    }

    public void drawFrame(int texId, int panelTexId, float[] mvpMatrix, float[] texMatrix, float[] panelMvpMatrix, int offset) {
        synchronized(this) {
            MethodTrace.enter(108562);
            // After release the program is -1 and nothing is drawn.
            if (mainProgram < 0) {
                MethodTrace.exit(108562);
                return;
            }

            GLES20.glUseProgram(mainProgram);

            // A null texMatrix keeps the matrix last uploaded to this program, which is identity
            // at start; offset applies only to texMatrix.
            if (texMatrix != null) {
                GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, offset);
            }
            // mvpMatrix is read from index 0. Vertex attributes are not set here: the draw uses
            // whatever attribute arrays and pointers the GL state currently holds.
            GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, texId);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
            // A panel id of 0 or below skips the overlay. The overlay is blended with source alpha
            // over the frame just drawn, and blending is switched off again afterwards.
            if (panelTexId > 0) {
                GLES20.glUseProgram(panelProgram);

                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                GLES20.glUniformMatrix4fv(panelMvpMatrixLoc, 1, false, panelMvpMatrix, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, panelTexId);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);

                GLES20.glDisable(GLES20.GL_BLEND);
            }
            GLES20.glUseProgram(0);
            MethodTrace.exit(108562);
        }
    }

    /**
     * Renders texId into framebuffers[which] and returns that framebuffer's texture, or 0 after
     * release; which must be 0 to 3 and allocateFramebuffers must have run.
     */
    public int drawToTexture(int texId, float[] texMatrix, int texOffset, int width, int height, int which) {
        synchronized(this) {
            MethodTrace.enter(108564);
            if (mainProgram < 0) {
                MethodTrace.exit(108564);
                return 0;
            }

            GLES20.glUseProgram(mainProgram);

            if (texMatrix != null) {
                GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, texOffset);
            }
            // Identity MVP: the offscreen pass uses vertex positions unchanged.
            GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, identityMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, texId);
            // Points the sampler at unit 0, the unit made active just above.
            GLES20.glUniform1i(textureSamplerLoc, 0);
            // The framebuffer and viewport stay set after return, so a later drawFrame renders
            // here unless the caller rebinds its own target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[which]);
            GLES20.glViewport(0, 0, width, height);
            // Pointers are set on every call rather than relying on the state left by
            // initPrograms, and the arrays are disabled again after the draw.
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, floatCount, vertexBuffer);
            GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, floatCount, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(positionLoc);
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);

            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glDisableVertexAttribArray(texCoordLoc);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);

            // The returned id is the color attachment just drawn into, so it can be sampled as a
            // GL_TEXTURE_2D.
            int texture = textures[which];
            MethodTrace.exit(108564);
            return texture;
        }
    }

    public int createTexture() {
        MethodTrace.enter(108568);
        // Uses this drawer's target, so the result can be passed back as texId.
        int texture = GlUtils.createTexture(textureTarget, GLES20.GL_NEAREST);
        MethodTrace.exit(108568);
        return texture;
    }

    /**
     * Called once, from the constructor, after the programs are built.
     */
    private void initPrograms() {
        MethodTrace.enter(108579);
        // Depth testing and face culling are turned off so the flat strip is drawn whatever its
        // depth or winding.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        GLES20.glUseProgram(mainProgram);
        positionLoc = GLES20.glGetAttribLocation(mainProgram, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(mainProgram, "aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(mainProgram, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(mainProgram, "uTexMatrix");
        textureSamplerLoc = GLES20.glGetUniformLocation(mainProgram, "sTexture");

        // Both matrices start as identity, so a draw with a null texMatrix samples the coordinates
        // as given.
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, identityMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, identityMatrix, 0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, floatCount, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, floatCount, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        ((Buffer) vertexBuffer).flip();
        ((Buffer) texCoordBuffer).flip();

        // Same lookups for the panel program; drawFrame never updates its uTexMatrix, so the
        // identity set here is the one used for overlays.
        GLES20.glUseProgram(panelProgram);
        panelPositionLoc = GLES20.glGetAttribLocation(panelProgram, "aPosition");
        panelTexCoordLoc = GLES20.glGetAttribLocation(panelProgram, "aTextureCoord");
        panelMvpMatrixLoc = GLES20.glGetUniformLocation(panelProgram, "uMVPMatrix");
        panelTexMatrixLoc = GLES20.glGetUniformLocation(panelProgram, "uTexMatrix");

        GLES20.glUniformMatrix4fv(panelMvpMatrixLoc, 1, false, identityMatrix, 0);
        GLES20.glUniformMatrix4fv(panelTexMatrixLoc, 1, false, identityMatrix, 0);
        GLES20.glVertexAttribPointer(panelPositionLoc, 2, GLES20.GL_FLOAT, false, floatCount, vertexBuffer);
        GLES20.glVertexAttribPointer(panelTexCoordLoc, 2, GLES20.GL_FLOAT, false, floatCount, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(panelPositionLoc);
        GLES20.glEnableVertexAttribArray(panelTexCoordLoc);
        MethodTrace.exit(108579);
    }
}
