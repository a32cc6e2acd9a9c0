/*
 * Draws camera preview frames as a full-screen quad with OpenGL ES 2.0, converting planar I420 or
 * YV12, or semi-planar NV21, YUV data to RGB in a fragment shader. The constructor compiles the
 * program and fills the vertex buffer, and adjustImageRotation chooses texture coordinates for the
 * camera orientation. Frame uploads and uniform updates are queued as Runnables from any thread.
 * onDraw runs them on the GL thread, binds the plane textures to units 0 to 2 and draws two
 * triangles. The static isRenderYuvBuffer and isRenderI420Buffer flags, shared by every instance,
 * choose the texture path.
 */
package com.quavatro.glrender;

import android.content.Context;
import android.opengl.GLES20;

import com.quavatro.glrender.util.OpenGlUtils;
import com.quavatro.meelivevideo.ShaderUtil;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class Preview {
    private static final String TAG = "Preview";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_TIME = DEBUG;
    private FloatBuffer mTextureBuffer;
    private FloatBuffer mVertexBuffer;
    private static final int COORDS_PER_VERTEX = 2;
    /**
     * Byte distance between consecutive vertices: 2 floats of 4 bytes each, so 8; used for both
     * attribute arrays.
     */
    private static final int VERTEX_STRIDE = COORDS_PER_VERTEX * 4;
    private int mVertexHandle;
    private int mTextureHandle;
    private int mProgramId;
    /**
     * Texture ids stay -1 until a load has run; each load call is handed the current id and its
     * return value replaces the field.
     */
    private int mTextureId = -1;
    private int mTextureYId = -1;
    private int mTextureUId = -1;
    private int mTextureVId = -1;
    private int mExternalTextureId = -1;
    private final String mVertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec2 inputTexture;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main(){\n" +
            "gl_Position = position;\n" +
            "textureCoordinate = inputTexture;\n" +
            "}\n";
    /**
     * Samples Y, U and V from three single-channel textures, subtracts 0.5 to centre each chroma
     * value, and converts to RGB with fixed coefficients; alpha is always 1.
     */
    private final String mI420FragmentShader = "" +
            "varying lowp vec2 textureCoordinate;\n" +
            "uniform sampler2D SamplerY;\n" +
            "uniform sampler2D SamplerU;\n" +
            "uniform sampler2D SamplerV;\n" +
            "void main(void)\n" +
            "{\n" +
            "mediump vec3 yuv;\n" +
            "lowp vec3 rgb;\n" +
            "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n" +
            "yuv.y = texture2D(SamplerU, textureCoordinate).r - 0.5;\n" +
            "yuv.z = texture2D(SamplerV, textureCoordinate).r - 0.5;\n" +
            "highp float  r = yuv.x + 1.4075 * yuv.z;\n" +
            "highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n" +
            "highp float  b = yuv.x + 1.7790 * yuv.y;\n" +
            "gl_FragColor = vec4(r,g,b, 1.0);\n" +
            "}\n";
    /**
     * Reads both chroma values from one texture: V from the red channel and U from the alpha
     * channel of the same texel, so the interleaved chroma texture has to expose V through red and
     * U through alpha.
     */
    private final String mNV21FragmentShader = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D SamplerY;\n" +
            "uniform sampler2D SamplerU;\n" +
            "void main(void)\n" +
            "{\n" +
            "mediump vec3 yuv;\n" +
            "lowp vec3 rgb;\n" +
            "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n" +
            "yuv.y = texture2D(SamplerU, textureCoordinate).a - 0.5;\n" +
            "yuv.z = texture2D(SamplerU, textureCoordinate).r - 0.5;\n" +
            "highp float  r = yuv.x + 1.4075 * yuv.z;\n" +
            "highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n" +
            "highp float  b = yuv.x + 1.7790 * yuv.y;\n" +
            "gl_FragColor = vec4(r,g,b, 1.0);\n" +
            "}\n";
    private String mFragmentShader;
    private static boolean mIsShowBeautyFace = true;
    private Context mContext;
    /**
     * Tasks queued from any thread and drained on the GL thread: mRunOnDraw right after the
     * program is bound, mRunOnDrawEnd after drawing; each access synchronizes on the queue itself.
     */
    protected final Queue<Runnable> mRunOnDraw;
    protected final Queue<Runnable> mRunOnDrawEnd;

    /**
     * Holds width*height*4 zeroed bytes created by setPreviewSize; the YUV paths also use it as
     * the initial Y plane.
     */
    protected ByteBuffer mGLRgbBuffer;

    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mOutputWidth = 480;
    private int mOutputHeight = 640;
    private int mWidthOffsetHandle, mHeightOffsetHandle;


    /**
     * Compiles the shader program and reads attribute locations here, so it must run on a thread
     * with a current GL context. isI420 is written to a static flag, so the latest constructed
     * instance sets the mode for all instances.
     */
    public Preview(Context context, boolean isI420) {
        mContext = context;
        mRunOnDraw = new LinkedList<Runnable>();
        mRunOnDrawEnd = new LinkedList<Runnable>();

        mExternalTextureId = OpenGlUtils.genTexture();
        isRenderI420Buffer = isI420;
        initBuffers(isRenderI420Buffer);
    }

    public void onDraw() {
        // The program is bound first so that queued glUniform calls in mRunOnDraw apply to it.
        GLES20.glUseProgram(mProgramId);
        // Drains pending uploads so the textures bound below hold the newest frame.
        runAll(mRunOnDraw);

        GLES20.glVertexAttribPointer(mTextureHandle, 2, GLES20.GL_FLOAT, false,
                VERTEX_STRIDE, mTextureBuffer);
        GLES20.glVertexAttribPointer(mVertexHandle, 2, GLES20.GL_FLOAT, false,
                VERTEX_STRIDE, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mTextureHandle);
        GLES20.glEnableVertexAttribArray(mVertexHandle);

        // Units used: Y on 0, U or interleaved chroma on 1, V on 2 (I420 only), matching the
        // sampler uniforms set alongside.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        if (!isRenderYuvBuffer) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "inputTexture"), 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureYId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerY"), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureUId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerU"), 1);
            if (isRenderI420Buffer) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureVId);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerV"), 2);
            }
        }
        // 12 vertex floats / 2 = 6 vertices, two triangles covering clip space from -1 to 1.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mVertexPoints.length / COORDS_PER_VERTEX);
        GLES20.glDisableVertexAttribArray(mVertexHandle);
        GLES20.glDisableVertexAttribArray(mTextureHandle);
        runAll(mRunOnDrawEnd);


    }

    /**
     * Each table gives six (s,t) pairs that line up with the six positions in mVertexPoints; the
     * order of corners sets the rotation and mirroring of the image.
     */
    private final float[] mTexturePoints0 = new float[]{
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f
    };
    private final float[] mTexturePoints270 = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f
    };
    private final float[] mTexturePoints90 = new float[]{
            1.0f, 1.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };
    private final float[] mTexturePoints270flip = new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };

    private final float[] mTexturePoints90flip = new float[]{
            1.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    /**
     * Two triangles, (-1,-1)(-1,1)(1,1) and (-1,-1)(1,1)(1,-1), filling the viewport.
     */
    private final float[] mVertexPoints = new float[]{
            -1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f
    };

    /**
     * The texture buffer starts zeroed, so one of the four handled values must be passed before
     * the first draw; any other value, 0 and 180 included, leaves the current coordinates
     * untouched. Passing 90 copies mTexturePoints90, so vertex (-1,-1) samples (1,1).
     */
    public void adjustImageRotation(int orientation) {


        // Negative orientations use the flipped texture coordinates
        switch (orientation) {
            case 90:
                mTextureBuffer.put(mTexturePoints90);
                break;
            case -90:
                mTextureBuffer.put(mTexturePoints90flip);
                break;
            case 270:
                mTextureBuffer.put(mTexturePoints270);
                break;

            case -270:
                mTextureBuffer.put(mTexturePoints270flip);
                break;
        }

        // put advances the position to 12; rewinding lets GL read from the start and lets the next
        // call overwrite rather than overflow.
        mTextureBuffer.position(0);
    }

    private void initBuffers(boolean isFlag) {
        // Direct native-order buffers so GL can read the floats in place; 12 floats * 4 bytes = 48
        // bytes each.
        ByteBuffer texturePointBuf = ByteBuffer.allocateDirect(mTexturePoints270.length * 4);
        texturePointBuf.order(ByteOrder.nativeOrder());
        mTextureBuffer = texturePointBuf.asFloatBuffer();
        ByteBuffer vertexBuf = ByteBuffer.allocateDirect(mVertexPoints.length * 4);
        vertexBuf.order(ByteOrder.nativeOrder());
        mVertexBuffer = vertexBuf.asFloatBuffer();
        mVertexBuffer.put(mVertexPoints);
        mVertexBuffer.position(0);

        // isFlag true picks the three-plane shader, false the two-plane NV21 shader.
        if (isFlag) {
            mFragmentShader = mI420FragmentShader;
        } else
            mFragmentShader = mNV21FragmentShader;
        mProgramId = ShaderUtil.createProgram(mVertexShader, mFragmentShader);
        mTextureHandle = GLES20.glGetAttribLocation(mProgramId, "inputTexture");
        mVertexHandle = GLES20.glGetAttribLocation(mProgramId, "position");

    }

    /**
     * Handles are 0 until this runs; setOffset uses whatever they hold at the time.
     */
    protected void initTexelOffsets() {
        mWidthOffsetHandle = GLES20.glGetUniformLocation(mProgramId, "textureWidthOffset");
        mHeightOffsetHandle = GLES20.glGetUniformLocation(mProgramId, "textureHeightOffset");
    }

    /**
     * With ratio 1.0 and the default 480x640 output, queues 1/480 ≈ 0.00208 for width and 1/640 =
     * 0.0015625 for height, applied at the next onDraw.
     */
    private void setOffset() {
        float ratio = getHorizontalTexelOffsetRatio();

        setFloat(mWidthOffsetHandle, ratio / mOutputWidth);
        setFloat(mHeightOffsetHandle, ratio / mOutputHeight);
    }


    /**
     * Deferred because glUniform1f needs the GL thread and a bound program; a pending task here
     * also keeps the update methods from queuing a frame.
     */
    protected void setFloat(final int location, final float floatValue) {

        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    protected void runOnDrawEnd(final Runnable runnable) {
        synchronized (mRunOnDrawEnd) {
            mRunOnDrawEnd.add(runnable);
        }
    }

    /**
     * Runs tasks while holding the queue lock, in insertion order, so producers block until the
     * whole queue has drained.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }


    public void onDestroy() {
    }

    /**
     * Static, so shared by all Preview instances; onDraw and setPreviewSize read them on every
     * call.
     */
    public static boolean isRenderI420Buffer = true;
    public static boolean isRenderYuvBuffer = true;

    /**
     * Only queues a frame when nothing is pending, so frames arriving faster than onDraw are
     * dropped, not buffered. data must be array-backed and laid out as the Y plane, then U, then
     * V.
     */
    public void updateI420Buffer(final ByteBuffer data, final int width, final int height) {
        synchronized (mRunOnDraw) {
            if (mRunOnDraw.isEmpty()) {
                runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        // For 640x480: Y is 307200 bytes, U is copied from offset 307200 and V
                        // from 384000 (307200*5/4), 76800 bytes each.
                        ByteBuffer uBuffer = ByteBuffer.allocate(width * height / 4);
                        ByteBuffer vBuffer = ByteBuffer.allocate(width * height / 4);
                        System.arraycopy(data.array(), width * height, uBuffer.array(), 0, width * height / 4);
                        System.arraycopy(data.array(), width * height * 5 / 4, vBuffer.array(), 0, width * height / 4);
                        // Y is read straight from data as a width x height texture; the chroma
                        // planes are half width and half height.
                        mTextureYId = OpenGlUtils.loadYUVTexture(data, width, height, mTextureYId);
                        mTextureUId = OpenGlUtils.loadYUVTexture(uBuffer, width / 2,
                                height / 2, mTextureUId);
                        mTextureVId = OpenGlUtils.loadYUVTexture(vBuffer, width / 2,
                                height / 2, mTextureVId);

                    }
                });
            }
        }

    }

    public void updateNV21Buffer(final ByteBuffer data, final int width, final int height) {
        synchronized (mRunOnDraw) {
            if (mRunOnDraw.isEmpty()) {
                runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        int y_Length = width * height;
                        byte[] dataArray = data.array();
                        int length = dataArray.length;
                        // Skips the frame when the array is shorter than the Y plane plus
                        // interleaved chroma, e.g. under 460800 bytes for 640x480.
                        if (y_Length + width * height / 2 > length) {
                            return;
                        }
                        ByteBuffer uvBuffer = ByteBuffer.allocate(width * height / 2);
                        // Copies width*height/2 interleaved chroma bytes, uploaded as a half-size
                        // texture whose texels each carry one pair.
                        System.arraycopy(dataArray, y_Length, uvBuffer.array(), 0, y_Length / 2);
                        mTextureYId = OpenGlUtils.loadYUVTexture(data, width, height, mTextureYId);
                        mTextureUId = OpenGlUtils.loadUVTexture(uvBuffer, width / 2,
                                height / 2, mTextureUId);
                    }
                });
            }
        }

    }

    /**
     * Same as updateI420Buffer except the V plane comes before U in data, so the two copies are
     * swapped while the textures keep the same roles.
     */
    public void updateYV12Buffer(final ByteBuffer data, final int width, final int height) {

        synchronized (mRunOnDraw) {
            if (mRunOnDraw.isEmpty()) {
                runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        ByteBuffer uBuffer = ByteBuffer.allocate(width * height / 4);
                        ByteBuffer vBuffer = ByteBuffer.allocate(width * height / 4);
                        System.arraycopy(data.array(), width * height, vBuffer.array(), 0, width * height / 4);
                        System.arraycopy(data.array(), width * height * 5 / 4, uBuffer.array(), 0, width * height / 4);
                        mTextureYId = OpenGlUtils.loadYUVTexture(data, width, height, mTextureYId);
                        mTextureUId = OpenGlUtils.loadYUVTexture(uBuffer, width / 2,
                                height / 2, mTextureUId);
                        mTextureVId = OpenGlUtils.loadYUVTexture(vBuffer, width / 2,
                                height / 2, mTextureVId);

                    }
                });
            }
        }

    }

    /**
     * Reallocates and recreates textures only on the first call or when the size changes, so
     * calling it every frame costs little.
     */
    public void setPreviewSize(int width, int height) {
        int size = width * height;
        if (mGLRgbBuffer == null || mPreviewWidth != width || mPreviewHeight != height) {
            mPreviewWidth = width;
            mPreviewHeight = height;
            // 4 bytes per pixel, e.g. 640x480 gives 1228800 bytes; the YUV paths read its first
            // width*height bytes as a blank Y plane.
            mGLRgbBuffer = ByteBuffer.allocate(size * 4);
            if (!isRenderYuvBuffer) {
                mTextureId = OpenGlUtils.loadTexture(mGLRgbBuffer, width, height, mTextureId);
            } else {
                if (isRenderI420Buffer) {
                    ByteBuffer uBuffer = ByteBuffer.allocate(size / 4);
                    ByteBuffer vBuffer = ByteBuffer.allocate(size / 4);
                    // Chroma filled with 0x80 so that after the shader's -0.5 both chroma terms
                    // are about 0.002; with Y at 0 the blank frame shows black instead of tinted.
                    for (int i = 0; i < uBuffer.array().length; i++) {
                        uBuffer.array()[i] = (byte) 0x80;
                        vBuffer.array()[i] = (byte) 0x80;
                    }
                    mTextureYId = OpenGlUtils.loadYUVTexture(mGLRgbBuffer, width, height, mTextureYId);
                    mTextureUId = OpenGlUtils.loadYUVTexture(uBuffer, width / 2,
                            height / 2, mTextureUId);
                    mTextureVId = OpenGlUtils.loadYUVTexture(vBuffer, width / 2,
                            height / 2, mTextureVId);
                } else {
                    // The interleaved chroma plane is half the luma size, e.g. 153600 bytes for
                    // 640x480.
                    ByteBuffer uvBuffer = ByteBuffer.allocate(size / 2);
                    for (int i = 0; i < uvBuffer.array().length; i++) {
                        uvBuffer.array()[i] = (byte) 0x80;
                    }

                    mTextureYId = OpenGlUtils.loadYUVTexture(mGLRgbBuffer, width, height, mTextureYId);
                    mTextureUId = OpenGlUtils.loadUVTexture(uvBuffer, width / 2,
                            height / 2, mTextureUId);
                }
            }
        }
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getTextureYId() {
        return mTextureYId;
    }

    public int getTextureUId() {
        return mTextureUId;
    }

    public int getTextureVId() {
        return mTextureVId;
    }

    public int getExternalTextureId() {
        return mExternalTextureId;
    }

    public int getProgramId() {
        return mProgramId;
    }

    /**
     * Toggles a static flag, so the change applies to every instance.
     */
    public void changePreview() {
        mIsShowBeautyFace = !mIsShowBeautyFace;
    }

    public static void setIsShowBeautyFace(boolean isShowBeautyFace) {
        mIsShowBeautyFace = isShowBeautyFace;
    }

    private long mStartTime;

    FileOutputStream mOutStream = null;

    /**
     * Stores the size and at once queues the texel-offset uniforms for the next draw.
     */
    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
        setOffset();
    }

    /**
     * setOffset uses this for both the width and height offsets, so a subclass overriding it
     * changes both.
     */
    public float getHorizontalTexelOffsetRatio() {
        return 1.0f;
    }

    public float getVerticalTexelOffsetRatio() {
        return 1.0f;
    }


}
