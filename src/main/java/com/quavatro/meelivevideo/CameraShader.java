/*
 * Draws a camera texture with OpenGL ES 2.0 as a textured quad. load builds two programs: a plain
 * pass-through, and a save program that flips vertically and swaps red and blue. render draws with
 * the first program into whatever framebuffer is bound, at encodeWidth by encodeHeight.
 * renderForSave draws into the offscreen framebuffer made by createSaveRenderTex and reads the
 * pixels back into a caller buffer. Every GL call needs the context current on the calling thread,
 * so load must run before either render method, and createSaveRenderTex must run before
 * renderForSave.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import sensetime.util.TextureRotateUtil;

class CameraShader
{

    public boolean isFrontMirror = false;
    public boolean isBackCamera = false;
    public boolean isPreview640 = false;  // 是否预览出来640的分辨率。
    public boolean isRenderForSt = false;

    /**
     * encodeWidth and encodeHeight set the viewport used by render.
     */
    public int encodeWidth = 368;
    public int encodeHeight = 640;
    public int renderWidth = 720;
    public int renderHeight = 1280;

    /**
     * -1 means not created. createSaveRenderTex assigns these ids, and release deletes only the
     * ones that are not -1 and then resets them.
     */
    public int saveFboId = -1;
    public int saveFboTex = -1;
    public int saveRenderBufferId = -1;

    /**
     * These three flags, like isPreview640, are read only by updateTextureCoord, so a change takes
     * effect only after that method or load runs again.
     */
    public boolean mIsVGANotCut = false;
    public boolean mIsMutliMirror = false;
    public boolean isFourVideo = false;

    /**
     * Becomes true at the end of load and false at the start of release.
     */
    public boolean isLoaded = false;

    /**
     * Direct buffers in native byte order, because GL reads client-side vertex arrays from native
     * memory.
     */
    private FloatBuffer mQuadVertices;
    private FloatBuffer mTextureVerticesEncode;
    private FloatBuffer mTextureVerticesSave;
    /**
     * An array of n floats needs n * 4 bytes of direct buffer.
     */
    private static final int FLOAT_SIZE_BYTES = 4;
    private boolean isUseOES = false;
    /**
     * The target that both render paths bind the input texture to. Unbinding afterwards names
     * GL_TEXTURE_2D directly.
     */
    private final int mTexTarget;
    private int mVerticesHandle;
    private int mTextureCoordinateHandle;
    private int mTextureHandle;
    private int mGlProgram;

    private int mSaveGlProgram;
    private int mSaveTextureHandle;
    private int mSaveTextureCoordinateHandle;
    private int mSaveVerticesHandle;

    public CameraShader(boolean isOES)
    {
        isUseOES = isOES;

        // 始终使用 2D 纹理目标
        mTexTarget = GLES20.GL_TEXTURE_2D;
    }
    /**
     * Calls updateTextureCoord first so the two texture-coordinate buffers exist before any draw.
     * Run it again after a context loss, since the program ids belong to the context they were
     * made in.
     */
    public void load()
    {
        updateTextureCoord();

        mQuadVertices = ByteBuffer.allocateDirect(TextureRotateUtil.CUBE.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuadVertices.put(TextureRotateUtil.CUBE).position(0);

        // Passes the position through and hands the first two texture components to the fragment
        // stage.
        String vertDefaultShader = "attribute vec4 vPosition;\n" +
                                   "attribute vec4 a_texCoord;\n" +
                                   "\n"+
                                   "varying vec2 v_texCoord;\n" +
                                   "\n" +
                                   "\n" +
                                   "void main() {\n" +
                                   "  gl_Position = vPosition;\n" +
                                   "  v_texCoord = a_texCoord.xy;\n" +
                                   "}";

        String fragDefaultShader = "precision mediump float;\n" +
                                   "\n" +
                                   "uniform mediump sampler2D s_texture;\n" +
                                   "\n" +
                                   "varying vec2 v_texCoord;\n" +
                                   "\n" +
                                   "void main() {\n" +
                                   "  gl_FragColor =texture2D(s_texture, v_texCoord);\n" +
                                   "}";


        mGlProgram = ShaderUtil.createProgram(vertDefaultShader, fragDefaultShader);

        String vertSaveDefaultShader = "attribute vec4 vPosition;\n" +
                                   "attribute vec4 a_texCoord;\n" +
                                   "\n"+
                                   "varying vec2 v_texCoord;\n" +
                                   "\n" +
                                   "\n" +
                                   "void main() {\n" +
                                   "  gl_Position = vPosition;\n" +
                                   "  v_texCoord = a_texCoord.xy;\n" +
                                   "}";

        // 垂直翻转并交换 R/B 通道
        String fragSaveDefaultShader = "precision mediump float;\n\n"
                                       +"uniform mediump sampler2D s_texture;\n\n"
                                       +"varying vec2 v_texCoord;\n\n"
                                       +"void main() {\n"
                                       +"  vec2 pos;\n"
                                       +"  pos.x=v_texCoord.x;\n"
                                       +"  pos.y=1.0-v_texCoord.y;\n"
                                       +"  gl_FragColor =texture2D(s_texture, pos).bgra;\n}" ;

        mSaveGlProgram = ShaderUtil.createProgram(vertSaveDefaultShader,fragSaveDefaultShader);

        // These lookup names must match the shader strings above, or GL returns -1 for attributes
        // and uniforms.
        mTextureHandle = GLES20.glGetUniformLocation(mGlProgram, "s_texture");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mGlProgram, "a_texCoord");
        mVerticesHandle = GLES20.glGetAttribLocation(mGlProgram, "vPosition");

        mSaveTextureHandle = GLES20.glGetUniformLocation(mSaveGlProgram, "s_texture");
        mSaveTextureCoordinateHandle = GLES20.glGetAttribLocation(mSaveGlProgram, "a_texCoord");
        mSaveVerticesHandle = GLES20.glGetAttribLocation(mSaveGlProgram, "vPosition");


        isLoaded = true;
        GLUtil.checkGlError("ljc", "program init");
    }

    /**
     * Builds new encode and save buffers on each call, filled with the same coordinates. Flags
     * changed after load need this call before the next draw.
     */
    public void updateTextureCoord()
    {
        // When this is false, TEXTURE_ENCODE is used whatever the other flags say.
        if(isPreview640 == false)
        {

            mTextureVerticesEncode = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_ENCODE.length * FLOAT_SIZE_BYTES)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTextureVerticesEncode.put(TextureRotateUtil.TEXTURE_ENCODE).position(0);

            mTextureVerticesSave = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_ENCODE.length * FLOAT_SIZE_BYTES)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTextureVerticesSave.put(TextureRotateUtil.TEXTURE_ENCODE).position(0);

        }else{
            //预览是640时候的纹理
            float[] textureCoord = isFourVideo ? TextureRotateUtil.TEXTURE_ENCODE_4_video_MIRROR : (mIsVGANotCut || mIsMutliMirror ? TextureRotateUtil.TEXTURE_ENCODE_640_NOCUT : TextureRotateUtil.TEXTURE_ENCODE_640);

            mTextureVerticesEncode = ByteBuffer.allocateDirect(textureCoord.length * FLOAT_SIZE_BYTES)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTextureVerticesEncode.put(textureCoord).position(0);

            mTextureVerticesSave = ByteBuffer.allocateDirect(textureCoord.length * FLOAT_SIZE_BYTES)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTextureVerticesSave.put(textureCoord).position(0);
        }

    }

    public void release()
    {
        // One scratch array is reused for each delete. Both programs and the offscreen save
        // objects are deleted here.
        int[] temp = new int[1];

        // Needs the context that load ran in to be current. GL ignores a program id of 0, so after
        // the reset a second call deletes nothing more.
        isLoaded = false;

        GLES20.glDeleteProgram(mGlProgram);
        mGlProgram = 0;
        GLES20.glDeleteProgram(mSaveGlProgram);
        mSaveGlProgram = 0;

        if(saveFboId != -1)
        {
            temp[0] =saveFboId;
            GLES20.glDeleteFramebuffers(1, temp, 0);
            saveFboId = -1;
        }

        if(saveFboTex != -1)
        {
            temp[0] = saveFboTex;
            GLES20.glDeleteTextures(1, temp, 0);
            saveFboTex = -1;
        }

        if(saveRenderBufferId != -1)
        {
            temp[0] = saveRenderBufferId;
            GLES20.glDeleteRenderbuffers(1, temp, 0);
            saveRenderBufferId = -1;
        }

    }
    /**
     * Builds a framebuffer whose color attachment is a width by height RGBA texture and whose
     * depth attachment is a 16-bit renderbuffer. Pass the same sizes as renderForSave, whose
     * buffer then needs width * height * 4 bytes, for example 368 x 640 gives 942,080.
     */
    public void createSaveRenderTex(int width, int height) {
        int[] temp = new int[1];
        GLES20.glGenFramebuffers(1, temp, 0);
        saveFboId = temp[0];

        GLES20.glGenTextures(1, temp,0);
        saveFboTex = temp[0];

        GLES20.glGenRenderbuffers(1, temp, 0);
        saveRenderBufferId = temp[0];

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, saveFboId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, saveFboTex);
        // A null pointer reserves storage for the texture without uploading any pixels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // With a non-mipmap minification filter, the single level is complete enough to act as an
        // attachment.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, saveRenderBufferId);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);

        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, saveFboTex, 0);

        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                GLES20.GL_RENDERBUFFER, saveRenderBufferId);

        // Resets the bindings to 0 so that later GL calls do not change these new objects.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER,0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    // 预览显示的
    public void render(int textureId, float mIndex)
    {
        // Draws into whatever framebuffer is bound on entry, with the viewport at the origin.
        int program = mGlProgram;

        GLES20.glViewport(0, 0, encodeWidth, encodeHeight);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLUtil.checkGlError("ljc", "glActiveTexture");
        GLES20.glBindTexture(mTexTarget, textureId);
        GLUtil.checkGlError("ljc", "glBindTexture");

        GLES20.glUseProgram(program);
        GLUtil.checkGlError("ljc", "glUseProgram render");

        // 0 matches the texture unit made active above.
        GLES20.glUniform1i(mTextureHandle, 0);   // Texture unit becomes 0
        GLUtil.checkGlError("ljc", "glUniform1i");

        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        GLES20.glEnableVertexAttribArray(mVerticesHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        // Each vertex takes two floats, and four vertices are drawn as a strip that forms a quad,
        // so each buffer must hold at least 8 floats.
        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mTextureVerticesEncode);


        GLES20.glVertexAttribPointer(mVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, mQuadVertices);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
        GLES20.glDisableVertexAttribArray(mVerticesHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);


        // Leaves the default framebuffer and program 0 bound, so a caller drawing into its own
        // framebuffer must bind it again before the next draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(0);
        GLUtil.checkGlError("ljc", "MediaCamara glDrawArrays render1");
    }

    /**
     * When isFirst is true, the viewport covers the left half only, for example 184 x 640 when
     * encodeWidth is 368. Unlike render, it leaves the program, attribute arrays and texture bound
     * when it returns.
     */
    @Deprecated
    public void renderCoorprivate(int textureId, float mIndex, boolean isFirst)
    {
        int program = mGlProgram;
        if (isFirst)
            GLES20.glViewport(0, 0, encodeWidth/2, encodeHeight);
        else
            GLES20.glViewport(0, 0, encodeWidth, encodeHeight);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLUtil.checkGlError("ljc", "glActiveTexture");
        GLES20.glBindTexture(mTexTarget, textureId);
        GLUtil.checkGlError("ljc", "glBindTexture");

        GLES20.glUseProgram(program);
        GLUtil.checkGlError("ljc", "glUseProgram render");

        GLES20.glUniform1i(mTextureHandle, 0);   // Texture unit becomes 0
        GLUtil.checkGlError("ljc", "glUniform1i");

        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        GLES20.glEnableVertexAttribArray(mVerticesHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mTextureVerticesEncode);

        GLES20.glVertexAttribPointer(mVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, mQuadVertices);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLUtil.checkGlError("ljc", "MediaCamera glDrawArrays render2");

     }

    // 美颜后保存回来的数据
    public void renderForSave(int textureId, int width, int height, ByteBuffer rgbaBuffer)
    {
        // Binds saveFboId, so createSaveRenderTex must have run with the same sizes. The draw uses
        // mTextureVerticesSave, which holds the same coordinates as the encode buffer.
        int program = mSaveGlProgram;

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, saveFboId);
        GLES20.glViewport(0, 0, width, height);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLUtil.checkGlError("ljc", "glActiveTexture");
        GLES20.glBindTexture(mTexTarget, textureId);
        GLUtil.checkGlError("ljc", "glBindTexture");

        GLES20.glUseProgram(program);
        GLUtil.checkGlError("ljc", "glUseProgram");

        GLES20.glUniform1i(mSaveTextureHandle, 0);   // Texture unit becomes 0
        GLUtil.checkGlError("ljc", "glUniform1i");

        GLES20.glEnableVertexAttribArray(mSaveTextureCoordinateHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        GLES20.glEnableVertexAttribArray(mSaveVerticesHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mSaveTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mTextureVerticesSave);
        GLES20.glVertexAttribPointer(mSaveVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, mQuadVertices);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Finishes the draw before reading back. rgbaBuffer needs width * height * 4 bytes from
        // its position, for example 720 x 1280 gives 3,686,400.
        GLES20.glFinish();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuffer);


        GLES20.glDisableVertexAttribArray(mSaveTextureCoordinateHandle);
        GLES20.glDisableVertexAttribArray(mSaveVerticesHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Unbinds the offscreen framebuffer and the program, so later draws go to the default
        // framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(0);
        GLUtil.checkGlError("ljc", "glDrawArrays renderForEffect");
    }
}
