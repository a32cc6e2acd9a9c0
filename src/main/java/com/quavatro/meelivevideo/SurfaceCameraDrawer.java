/*
 * Renders camera preview frames held as YUV bytes to an Android Surface through OpenGL ES 2.0 on
 * one dedicated thread. init starts that thread, which sets up EGL, the shader program,
 * placeholder textures and a SurfaceTexture, reports the SurfaceTexture through DrawerListener,
 * then loops calling Draw about every 40 ms. The update methods copy or queue frames from any
 * thread; Draw uploads the latest frame as Y and chroma textures and renders a full-screen quad
 * whose texture coordinates adjustImageRotation can rewrite. stop parks the loop, setNewSurface
 * retargets it, and release ends it and waits for it before freeing EGL and the SurfaceTexture.
 * Surface swaps, the frame copy and the coordinate buffer each have their own lock.
 */
package com.quavatro.meelivevideo;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.galleza.windmoon.EglEnvironment;
import com.quavatro.glrender.util.OpenGlUtils;
import com.quavatro.meelivevideo.ShaderUtil;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SurfaceCameraDrawer {

	private static final String TAG = "Preview";

	private static final boolean DEBUG = false;
	private static final boolean DEBUG_TIME = false;

	/**
	 * Bytes between consecutive vertices: two floats of four bytes each, so 8.
	 */
	private static final int VERTEX_STRIDE = 2 * 4;
	private static final int COORDS_PER_VERTEX = 2;

	private static boolean mIsShowBeautyFace = true;

	private final String mVertexShader = "" + "attribute vec4 position;\n" + "attribute vec2 inputTexture;\n"
			+ "varying vec2 textureCoordinate;\n" + "void main(){\n" + "gl_Position = position;\n"
			+ "textureCoordinate = inputTexture;\n" + "}\n";

	/**
	 * Samples three single-channel planes; chroma is shifted by 0.5, so a stored byte of 128
	 * (about 0.502) gives almost zero colour difference.
	 */
	private final String mI420FragmentShader = "varying lowp vec2 textureCoordinate;\n"
			+ "uniform sampler2D SamplerY;\n" + "uniform sampler2D SamplerU;\n" + "uniform sampler2D SamplerV;\n"
			+ "void main(void)\n" + "{\n" + "mediump vec3 yuv;\n" + "lowp vec3 rgb;\n" + "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n"
			+ "yuv.y = texture2D(SamplerU, textureCoordinate).r - 0.5;\n" + "yuv.z = texture2D(SamplerV, textureCoordinate).r - 0.5;\n"
			+ "highp float  r = yuv.x + 1.4075 * yuv.z;\n" + "highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n"
			+ "highp float  b = yuv.x + 1.7790 * yuv.y;\n" + "gl_FragColor = vec4(r,g,b, 1.0);\n" + "}\n";

	/**
	 * Uses two samplers only: V comes from the red and U from the alpha channel of the same
	 * SamplerU texel, so it expects each chroma texel to hold one interleaved pair.
	 */
	private final String mNV21FragmentShader = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D SamplerY;\n" + "uniform sampler2D SamplerU;\n"
			+ "void main(void)\n" + "{\n" + "mediump vec3 yuv;\n" + "lowp vec3 rgb;\n" + "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n"
			+ "yuv.y = texture2D(SamplerU, textureCoordinate).a - 0.5;\n" + "yuv.z = texture2D(SamplerU, textureCoordinate).r - 0.5;\n"
			+ "highp float  r = yuv.x + 1.4075 * yuv.z;\n" + "highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n"
			+ "highp float  b = yuv.x + 1.7790 * yuv.y;\n" + "gl_FragColor = vec4(r,g,b, 1.0);\n" + "}\n";


	private long mStartTime;

	// texture
	private int mTextureId = -1;
	/**
	 * Texture ids stay -1 until a loader returns one; each load passes the current id back in and
	 * keeps the id it returns.
	 */
	private int mTextureYId = -1;
	private int mTextureUId = -1;
	private int mTextureVId = -1;
	private int mYUniformId = 0; // uniform of luminance texture
	private int mUUniformId = 0; // uniform of chroma texture
	private int mVUniformId = 0; // uniform of chroma texture
	/**
	 * Generated in innerInit only to back mSurfaceTexture; Draw never binds it.
	 */
	private int mExternalTextureId = -1;
	private SurfaceTexture mSurfaceTexture;

	// frame
	protected ByteBuffer mGLRgbBuffer;
	/**
	 * Frame size in pixels; every plane offset and copy length in Draw is derived from these, so
	 * they must match the frames passed to the update methods.
	 */
	private int mPreviewWidth;
	private int mPreviewHeight;


	// program
	private int mProgramId;
	private String mFragmentShader;

	/**
	 * mSurface is what renderSurface currently targets; mNewSurface is the requested target, and
	 * Draw rebuilds renderSurface when the two differ.
	 */
	private Surface mSurface;
	private Surface mNewSurface;

	/**
	 * Monitor the parked draw thread waits on; init, setNewSurface, release and finalize notify
	 * it.
	 */
	private final Object drawSyncObj = new Object();
	private  boolean isRenderYuvBuffer = true;
	private  boolean isRenderI420Buffer = true;
	/**
	 * True from the end of innerInit until release, onDestroy or finalize clears it; the draw loop
	 * runs while it holds.
	 */
	private volatile boolean isDrawRuning = false;
	/**
	 * True while the loop task runs, including its final render-surface release; release and
	 * finalize spin on it before tearing down EGL.
	 */
	private volatile boolean drawThreadIsRuning = false;
	/**
	 * Set by stop and cleared by init; checked once per loop pass, so the thread parks only after
	 * finishing its current pass.
	 */
	private volatile boolean isDrawThreadHang = false;
	/**
	 * Raised by init only when the thread already runs; Draw consumes it on the GL thread.
	 */
	private volatile boolean isFormatChanged = false;
	/**
	 * Set by clearOldFrames to make Draw skip drawing; every update method clears it.
	 */
	private boolean isUpdataStop = false;

	private EglEnvironment eglBase;
	private EglEnvironment.RenderSurface renderSurface;
	/**
	 * Guards renderSurface and its swaps between Draw, innerInit and the loop's release on exit.
	 */
	private Object mRenderSurfaceLock = new Object();

	/**
	 * Latest NV21 or YV12 frame, width*height*3/2 bytes; it is kept after upload, so Draw
	 * re-uploads and redraws the same frame each pass until a new one is copied in.
	 */
	private ByteBuffer storeDatabuf = null;
	private final Object dataCopyLock = new Object();
	private final Object mTextureBufferLock = new Object();


	/**
	 * One worker thread, so innerInit, Draw and the final render-surface release all run on the
	 * thread that owns the context; the executor outlives release, so a later init reuses it.
	 */
	private ExecutorService mThreadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
		AtomicInteger atomic = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			int itemNumber = atomic.getAndIncrement();
			return new Thread(r, "SuefaceCameraDrawer" + itemNumber);
		}
	});


	/**
	 * Six u,v pairs, one per vertex of VERTICES in the same order; for example the first vertex
	 * (-1,-1) samples (1,0).
	 */
	private final float TEXTURE_NO_ROTATION[] = {1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
	private final float TEXTURE_ROTATED_270[] = { 0.0f,  1.0f,  1.0f,  1.0f,
									      1.0f,  0.0f,  0.0f,  1.0f,
								          1.0f,  0.0f,  0.0f,  0.0f };
	private final float TEXTURE_ROTATED_90[] = {1.0f,  1.0f,  0.0f,  1.0f,
										0.0f,  0.0f,  1.0f,  1.0f,
										0.0f,  0.0f,  1.0f,  0.0f };
	private final float TEXTURE_ROTATED_270_FLIP[] = {0.0f,  0.0f,  1.0f,  0.0f,
											  1.0f,  1.0f,  0.0f,  0.0f,
											  1.0f,  1.0f,  0.0f,  1.0f };
	private final float TEXTURE_ROTATED_90_FLIP[] = {1.0f,  0.0f,  0.0f,  0.0f,
											 0.0f,  1.0f,  1.0f,  0.0f,
											 0.0f,  1.0f,  1.0f,  1.0f };
	/**
	 * Two triangles, (-1,-1),(-1,1),(1,1) and (-1,-1),(1,1),(1,-1), covering the whole clip space.
	 */
	private final float VERTICES[] = {-1.0f, -1.0f, -1.0f,  1.0f,  1.0f,  1.0f,  -1.0f, -1.0f,  1.0f,  1.0f,  1.0f,
							  -1.0f};


	private FloatBuffer mTextureBuffer;
	private FloatBuffer mVertexBuffer;
	private int mTextureHandle;
	private int mVertexHandle;
	/**
	 * GL tasks from other threads, run by Draw after the program is bound so uniform calls apply
	 * to it.
	 */
	protected final Queue<Runnable> mRunOnDraw;
	protected final Queue<Runnable> mRunOnDrawEnd;


	private DrawerListener mListener;

	public SurfaceCameraDrawer(){
		mRunOnDraw = new LinkedList<Runnable>();
		mRunOnDrawEnd = new LinkedList<Runnable>();
	}

	/**
	 * Called once per loop pass on the draw thread. The locked block decides whether there is
	 * anything to draw and a surface to draw on, retargets renderSurface when mNewSurface changed,
	 * and makes the context current before any GL call below.
	 */
	public void Draw(){
		synchronized (mRenderSurfaceLock) {
			if (!isUpdataStop && renderSurface != null && (storeDatabuf != null || !mRunOnDraw.isEmpty())) {
				if (mSurface != mNewSurface) {
					mSurface = mNewSurface;
					renderSurface.release();
					// A null target releases the surface and ends this pass; the branch below
					// attaches a surface again once one is set.
					if (mNewSurface == null) {
						SDKToolkit.INKELOGE("dev", "renderSurface release");
						renderSurface = null;
						return;
					}

					renderSurface = eglBase.createRenderSurface(mSurface);
				}
				renderSurface.makeCurrent();
			} else {
				// With nothing to draw or no render surface, only a pending surface is attached;
				// makeCurrent happens on the next pass that has data.
				SDKToolkit.INKELOGE("dev", "renderSurface:" + renderSurface + " mSurface:" + mSurface + " mNewSurface:" + mNewSurface);
				if (renderSurface == null && mNewSurface != null) {
					mSurface = mNewSurface;
					renderSurface = eglBase.createRenderSurface(mNewSurface);
				}
				return;
			}
		}

		// A format or size that init set while the thread was drawing gets its program and
		// textures here, on the thread that owns the EGL context.
		if (isFormatChanged) {
			// Old program and textures are deleted and ids reset; nulling mGLRgbBuffer forces
			// setPreviewSize to upload fresh placeholder textures at the new size.
			isFormatChanged = false;
			mFragmentShader = isRenderI420Buffer ? mI420FragmentShader : mNV21FragmentShader;
			GLES20.glDeleteProgram(mProgramId);
			mProgramId = ShaderUtil.createProgram(mVertexShader, mFragmentShader);
			mTextureHandle = GLES20.glGetAttribLocation(mProgramId, "inputTexture");
			mVertexHandle = GLES20.glGetAttribLocation(mProgramId, "position");
			mYUniformId  = GLES20.glGetUniformLocation(mProgramId, "SamplerY");
			mUUniformId  = GLES20.glGetUniformLocation(mProgramId, "SamplerU");
			mVUniformId  = GLES20.glGetUniformLocation(mProgramId, "SamplerV");
			GLES20.glDeleteTextures(3, new int[]{mTextureYId, mTextureUId, mTextureVId}, 0);
			mTextureYId = mTextureUId = mTextureVId = -1;
			mGLRgbBuffer = null;
			setPreviewSize(mPreviewWidth, mPreviewHeight);
		}

		GLES20.glUseProgram(mProgramId);


		// The upload holds dataCopyLock so an update method cannot overwrite storeDatabuf
		// mid-read. The branch follows isRenderI420Buffer, not which update method filled the
		// buffer.
		if (storeDatabuf != null)
		synchronized (dataCopyLock) {
			if (!isRenderI420Buffer) {
				// NV21: Y fills the first width*height bytes and interleaved chroma follows. For
				// 640x480, offset is 307200 and size 153600, so the buffer must hold 460800 bytes;
				// a shorter one skips the upload and the previous textures are drawn.
				int offset = mPreviewHeight * mPreviewWidth;
				byte[] romBuf = storeDatabuf.array();
				int length = romBuf.length;
				int size = mPreviewHeight * mPreviewWidth / 2;
				if (offset + size <= length) {
					ByteBuffer uvBuf = ByteBuffer.allocate(mPreviewHeight * mPreviewWidth / 2);
					// offset / 2 equals size, so exactly the chroma half is copied.
					System.arraycopy(romBuf, offset, uvBuf.array(), 0, offset / 2);

					mTextureYId = OpenGlUtils.loadYUVTexture(storeDatabuf, mPreviewWidth, mPreviewHeight, mTextureYId);
					// Half width and half height give one chroma texel per two chroma bytes:
					// 320x240 texels for 153600 bytes.
					mTextureUId = OpenGlUtils.loadUVTexture(uvBuf, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
				}
			} else if (mPreviewHeight * mPreviewWidth * 3 / 2 <= storeDatabuf.capacity()) {
				// As for NV21, a stored frame shorter than the preview size is not uploaded.
				ByteBuffer uBuff = ByteBuffer.allocate(mPreviewHeight * mPreviewWidth / 4);
				ByteBuffer vBuff = ByteBuffer.allocate(mPreviewHeight * mPreviewWidth / 4);

				// The plane right after Y goes to the V texture and the next one to U, the
				// V-before-U order of YV12. For 640x480 these start at bytes 307200 and 384000,
				// each 76800 long.
				System.arraycopy(storeDatabuf.array(), mPreviewHeight * mPreviewWidth, vBuff.array(), 0, mPreviewHeight * mPreviewWidth / 4);
				System.arraycopy(storeDatabuf.array(), mPreviewHeight * mPreviewWidth * 5 / 4, uBuff.array(), 0, mPreviewHeight * mPreviewWidth / 4);


				mTextureYId = OpenGlUtils.loadYUVTexture(storeDatabuf, mPreviewWidth, mPreviewHeight, mTextureYId);
				mTextureUId = OpenGlUtils.loadYUVTexture(uBuff, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
				mTextureVId = OpenGlUtils.loadYUVTexture(vBuff, mPreviewWidth / 2, mPreviewHeight / 2, mTextureVId);
			}
		} // synchronized (dataCopyLock)

		// Queued tasks run after glUseProgram and after the stored-frame upload, so a queued
		// updateI420Buffer frame replaces the textures uploaded just above.
		runAll(mRunOnDraw);

		// Held until the draw call, since GL reads the texture coordinates only then.
		synchronized (mTextureBufferLock) {
		GLES20.glVertexAttribPointer(mTextureHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, mTextureBuffer);
		GLES20.glVertexAttribPointer(mVertexHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, mVertexBuffer);

		GLES20.glEnableVertexAttribArray(mTextureHandle);
		GLES20.glEnableVertexAttribArray(mVertexHandle);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Y always sits on unit 0 and chroma on unit 1; unit 2 is bound only for I420, since the
		// NV21 shader has no SamplerV.
		if(!isRenderYuvBuffer) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "inputTexture"), 0);
		}else{
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureYId);
			GLES20.glUniform1i( mYUniformId, 0);

			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureUId);
			GLES20.glUniform1i( mUUniformId, 1);

			if(isRenderI420Buffer) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureVId);
				GLES20.glUniform1i(mVUniformId, 2);
			}
		}

		// 12 floats / 2 = 6 vertices, the two triangles of VERTICES.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTICES.length/2);
		} // synchronized (mTextureBufferLock)


		GLES20.glDisableVertexAttribArray(mVertexHandle);
		GLES20.glDisableVertexAttribArray(mTextureHandle);

		// Presenting under the lock keeps the surface from being released between draw and swap.
		synchronized (mRenderSurfaceLock){
			if(renderSurface != null ){
				renderSurface.swapBuffers();
			}
		}
	}

	/**
	 * Writes a new table from position 0 and rewinds, so repeated calls overwrite rather than
	 * append. Only 90, -90, 270 and -270 change anything; 0, 180 or any other value keeps the
	 * current table. Before innerInit builds mTextureBuffer the call is dropped, not remembered.
	 */
	public void adjustImageRotation(int orientationRotation) {
		if(mTextureBuffer == null)
			return;
		SDKToolkit.INKELOGE("dev","sf drawer adjustImageRotation:"+orientationRotation);
		synchronized (mTextureBufferLock) {
		switch (orientationRotation) {
			case 90:
				mTextureBuffer.put(TEXTURE_ROTATED_90);
				break;
			case -90:
				mTextureBuffer.put(TEXTURE_ROTATED_90_FLIP);
				break;

			case 270:
				mTextureBuffer.put(TEXTURE_ROTATED_270);
				break;

			case -270:
				mTextureBuffer.put(TEXTURE_ROTATED_270_FLIP);
				break;
			default:
				break;
		}
		mTextureBuffer.position(0);
		} // synchronized (mTextureBufferLock)
	}

	/**
	 * mListener must be set before this call, since innerInit calls onReady unconditionally. An
	 * existing surface is kept and only null slots take the given one. The first call starts the
	 * draw thread; later calls wake a stopped thread and report the existing SurfaceTexture again,
	 * and for another format or size have the draw thread build its program and textures anew.
	 */
	public void init(final Surface surface , final boolean useI420Buffer , final int width , final int height){
		// Compares against the previous call's values before they are overwritten below; for
		// example 640x480 then 1280x720 while drawing sets the flag.
		if (isDrawRuning && (isRenderI420Buffer != useI420Buffer || mPreviewWidth != width || mPreviewHeight != height)) {
			isFormatChanged = true;
		}
		isRenderI420Buffer = useI420Buffer;
        // Only empty slots take the new surface, so a running drawer keeps its target;
        // setNewSurface sets mNewSurface first to force a change.
        if (mSurface == null) {
            mSurface = surface;
        }
        if(mNewSurface == null){
            mNewSurface = surface;
        }

		mPreviewWidth = width;
		mPreviewHeight = height;

		// Already running: clearing the hang and notifying resumes a parked loop, and onReady is
		// called here on the caller's thread.
		if(isDrawRuning) {
            isDrawThreadHang = false;
            synchronized (drawSyncObj) {
                drawSyncObj.notify();
            }
			if(mSurfaceTexture != null)
				mListener.onReady(mSurfaceTexture);
			return;
		}else {
			// The task reads mSurface and the size fields when it runs, not their values at this
			// call.
			mThreadPool.execute(new Runnable() {
				@Override
				public void run() {

					SDKToolkit.INKELOGE("dev", "texture view draw thread in");
					innerInit(mSurface, mPreviewWidth, mPreviewHeight);
					isDrawRuning = true;
					drawThreadIsRuning = true;
					while (isDrawRuning) {
						// A stopped drawer with no target surface releases its render surface
						// before parking.
						if (isDrawThreadHang) {
							if (mNewSurface == null) {
								mSurface = mNewSurface;
								synchronized (mRenderSurfaceLock) {
									if (renderSurface != null) {
										renderSurface.release();
										renderSurface = null;
									}
								}
								SDKToolkit.INKELOGE("dev", "renderSurface release 2");
							}

							synchronized (drawSyncObj) {
								try {
                                    SDKToolkit.INKELOGE("dev", "drawSyncObj lock");
									// Re-checked under the monitor, so an init or release that
									// came before this point keeps the thread from waiting.
									if (isDrawThreadHang && isDrawRuning) {
										drawSyncObj.wait();
									}

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						try {
							// Caps the loop at about 25 passes per second, plus drawing time.
							Thread.sleep(40);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Draw();
					}
					// Released on this thread before drawThreadIsRuning drops, so release frees
					// EGL only after this.
					synchronized (mRenderSurfaceLock){
						if(renderSurface != null ){
							renderSurface.release();
							renderSurface = null;
						}
					}

					drawThreadIsRuning = false;
					SDKToolkit.INKELOGE("dev", "texture view draw thread exit");
				}
			});
		}
	}

	/**
	 * Runs at the start of the draw thread. The EGL environment is kept across stop and resume and
	 * is created again only after release nulled it.
	 */
	private void innerInit(Surface surface , int width , int height){
		if(eglBase == null){
			eglBase = EglEnvironment.create(2,null,false,0,false);
		}
		if(surface != null) {
			synchronized (mRenderSurfaceLock) {
				if (renderSurface != null) {
					renderSurface.release();
				}
				renderSurface = eglBase.createRenderSurface(surface);
			}
		}

		// Android GL client-side attribute arrays must be direct buffers in native byte order; 12
		// floats × 4 bytes = 48 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(TEXTURE_ROTATED_270.length * 4);
		bb.order(ByteOrder.nativeOrder());
		synchronized (mTextureBufferLock) {
			mTextureBuffer = bb.asFloatBuffer();
			mTextureBuffer.put(TEXTURE_NO_ROTATION);
			mTextureBuffer.position(0);
		}

		bb = ByteBuffer.allocateDirect(VERTICES.length * 4);
		bb.order(ByteOrder.nativeOrder());
		mVertexBuffer = bb.asFloatBuffer();
		mVertexBuffer.put(VERTICES);
		mVertexBuffer.position(0);


        if(isRenderI420Buffer){
            mFragmentShader = mI420FragmentShader;
        }else{
            mFragmentShader = mNV21FragmentShader;
        }

		// The context is made current before program creation, since GL calls need a current
		// context on this thread.
		synchronized (mRenderSurfaceLock){
			if(renderSurface != null ){
				renderSurface.makeCurrent();
			}
		}

		mProgramId = ShaderUtil.createProgram(mVertexShader, mFragmentShader);

		mTextureHandle = GLES20.glGetAttribLocation(mProgramId, "inputTexture");
		mVertexHandle = GLES20.glGetAttribLocation(mProgramId, "position");
		mYUniformId  = GLES20.glGetUniformLocation(mProgramId, "SamplerY");
		mUUniformId  = GLES20.glGetUniformLocation(mProgramId, "SamplerU");
		mVUniformId  = GLES20.glGetUniformLocation(mProgramId, "SamplerV");

		// mGLRgbBuffer is null on the first run and after release, so this uploads placeholder
		// textures.
		setPreviewSize(mPreviewWidth,mPreviewHeight);

		mExternalTextureId = OpenGlUtils.genTexture();
		// Made only when none exists; release nulls it, so the next init makes a new one.
		if (mSurfaceTexture == null) {
			mSurfaceTexture = new SurfaceTexture(mExternalTextureId);
		}

		mListener.onReady(mSurfaceTexture);
	}


	/**
	 * Queued so the uniform is set on the GL thread while the program is bound.
	 */
	protected void setFloat(final int location, final float floatValue) {
		runOnDraw(new Runnable() {

			@Override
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
	 * Holds the queue's lock while running tasks, so a producer adding to it blocks until the
	 * drain ends.
	 */
	private void runAll(Queue<Runnable> queue) {
		synchronized (queue) {
			while (!queue.isEmpty()) {
				queue.poll().run();
			}
		}
	}

	/**
	 * Keeps at most one pending frame: if a task is already queued this frame is dropped. The task
	 * reads data when Draw runs it, so the caller's buffer must still hold this frame then. Here U
	 * is the plane right after Y and V the one after.
	 */
	public void updateI420Buffer(final ByteBuffer data,final int width,final int height) {
		isUpdataStop = false;
		if (mRunOnDraw.isEmpty()) {
			runOnDraw(new Runnable() {
				@Override
				public void run() {
					ByteBuffer uBuff = ByteBuffer.allocate(width * height / 4);
					ByteBuffer vBuff = ByteBuffer.allocate(width * height / 4);

					System.arraycopy(data.array(), width * height, uBuff.array(), 0, width * height / 4);
					System.arraycopy(data.array(), width * height * 5 / 4, vBuff.array(), 0, width * height / 4);
					mTextureYId = OpenGlUtils.loadYUVTexture(data, width, height, mTextureYId);
					mTextureUId = OpenGlUtils.loadYUVTexture(uBuff, width / 2, height / 2, mTextureUId);
					mTextureVId = OpenGlUtils.loadYUVTexture(vBuff, width / 2, height / 2, mTextureVId);
				}
			});
		}
	}

	/**
	 * storeDatabuf takes the frame's width*height*3/2 and is made again when that size changes;
	 * the source must be array-backed. The copy holds dataCopyLock so Draw never uploads a
	 * half-written frame.
	 */
	public void updateNV21Buffer(ByteBuffer YUVbuffer,int width,int height) {
		if (storeDatabuf == null || storeDatabuf.capacity() != width * height * 3 / 2) {
			storeDatabuf = ByteBuffer.allocate(width * height * 3 / 2);
		}

		synchronized (dataCopyLock) {
			System.arraycopy(YUVbuffer.array(), 0, storeDatabuf.array(), 0, width * height * 3 / 2);
		}

		// Re-enables Draw after clearOldFrames.
		isUpdataStop = false;
	}

	/**
	 * Copies like updateNV21Buffer; Draw reads the bytes as V-before-U planes when
	 * isRenderI420Buffer is set, else as NV21.
	 */
	public void updateYV12Buffer(ByteBuffer buffer,int width,int height) {
		if (storeDatabuf == null || storeDatabuf.capacity() != width * height * 3 / 2) {
			storeDatabuf = ByteBuffer.allocate(width * height * 3 / 2);
		}

		synchronized (dataCopyLock) {
			System.arraycopy(buffer.array(), 0, storeDatabuf.array(), 0, width * height * 3 / 2);
		}

		isUpdataStop = false;
	}

	/**
	 * Reallocates and uploads placeholders only when the size changes or mGLRgbBuffer is null. The
	 * zeroed buffer serves as the Y plane and chroma is 0x80, which the shaders map to near zero
	 * colour difference, so the placeholder shows black.
	 */
	private void setPreviewSize(int width,int height) {
		if (mGLRgbBuffer == null || mPreviewWidth != width || mPreviewHeight != height) {
			mPreviewWidth = width;
			mPreviewHeight = height;
			mGLRgbBuffer = ByteBuffer.allocate(width * height * 4);
			if(!isRenderYuvBuffer) {
				mTextureId = OpenGlUtils.loadTexture(mGLRgbBuffer, mPreviewWidth, mPreviewHeight, mTextureId);
			}else{
				if(isRenderI420Buffer) {
					final ByteBuffer uBuff = ByteBuffer.allocate(width * height / 4);
					final ByteBuffer vBuff = ByteBuffer.allocate(width * height / 4);
					for (int i = 0; i < (width * height / 4); i++) {
						uBuff.array()[i] = (byte) 0x80;
						vBuff.array()[i] = (byte) 0x80;
					}
					mTextureYId = OpenGlUtils.loadYUVTexture(mGLRgbBuffer, mPreviewWidth, mPreviewHeight, mTextureYId);
					mTextureUId = OpenGlUtils.loadYUVTexture(uBuff, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
					mTextureVId = OpenGlUtils.loadYUVTexture(vBuff, mPreviewWidth / 2, mPreviewHeight / 2, mTextureVId);
				}else{
					final ByteBuffer uvBuff = ByteBuffer.allocate(width * height / 2);
					for (int i = 0; i < (width * height / 2); i++) {
						uvBuff.array()[i] = (byte) 0x80;
					}
					mTextureYId = OpenGlUtils.loadYUVTexture(mGLRgbBuffer, mPreviewWidth, mPreviewHeight, mTextureYId);
					mTextureUId = OpenGlUtils.loadUVTexture(uvBuff, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
				}

			}
		}
	}

	/**
	 * Null before the draw thread's innerInit and after release.
	 */
	public SurfaceTexture getTexture() {
		return mSurfaceTexture;
	}

	/**
	 * Must not run on the draw thread, since it spins until that thread exits. EGL and the
	 * SurfaceTexture are freed here on the caller's thread after the loop released its render
	 * surface; the executor stays, so init can start a fresh loop.
	 */
	public void release(){
		isDrawRuning = false;
		synchronized (drawSyncObj) {
			drawSyncObj.notify();
		}
		while(drawThreadIsRuning){
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(eglBase != null){
			eglBase.release();
			eglBase = null;
		}
		if(mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		mGLRgbBuffer = null;
		mTextureId = mTextureYId = mTextureUId = mTextureVId = -1;
        mSurface = null;
        mNewSurface = null;
		SDKToolkit.INKELOGE("dev","sfDrawer release");
	}

	/**
	 * Takes effect at the top of the loop's next pass.
	 */
	public void stop() {
		isDrawThreadHang = true;
		SDKToolkit.INKELOGE("dev","sfDrawer Stoped");
	}

	/**
	 * Fixed at 1.0 for both axes.
	 */
	public float getHorizontalTexelOffsetRatio() {
		return 1.0f;
	}

	public float getVerticalTexelOffsetRatio() {
		return 1.0f;
	}

	/**
	 * Draws stop until the next update call; the stored frame is kept, but queued tasks, including
	 * a pending I420 frame, are dropped.
	 */
	public void clearOldFrames(){
		isUpdataStop = true;
		mRunOnDraw.clear();
		SDKToolkit.INKELOGE("dev","sfDrawer clearOldFrames");
	}

	/**
	 * Wakes a parked loop for one pass so Draw can act on the change; if still stopped it parks
	 * again afterwards.
	 */
	public void setNewSurface(Surface newSurface){
        mNewSurface = newSurface;
        synchronized (drawSyncObj) {
            drawSyncObj.notify();
        }
		SDKToolkit.INKELOGE("dev","sfdrawer setNewSurface:"+newSurface);
	}

    /**
     * Setting mNewSurface first makes init's null-slot rule keep this surface as the pending
     * target.
     */
    public void setNewSurface(Surface newSurface , boolean useI420Buffer , final int width , final int height){
        mNewSurface = newSurface;
        init(newSurface,useI420Buffer,width,height);
	}

	public int getTextureId() { return  mTextureId; }

	public int getTextureYId() { return  mTextureYId; }

	public int getTextureUId() { return  mTextureUId; }

	public int getTextureVId() { return  mTextureVId; }

	public int getExternalTextureId() { return  mExternalTextureId; }

	public int getProgramId() { return  mProgramId; }

	/**
	 * Only ends the loop; EGL and the SurfaceTexture stay allocated until release.
	 */
	public void onDestroy()
	{
		isDrawRuning = false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		isDrawRuning = false;
		synchronized (drawSyncObj) {
			drawSyncObj.notify();
		}
		while(drawThreadIsRuning){
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(eglBase != null){
			eglBase.release();
			eglBase = null;
		}
		if(mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		mSurface = null;
		mNewSurface = null;
		storeDatabuf = null;
		SDKToolkit.INKELOGE("dev","sfDrawer finalize");
	}

	public void setDrawerListener(DrawerListener drawerListener) {
		mListener = drawerListener;
	}

	/**
	 * onReady arrives on the draw thread for the first init, or on the thread calling init when a
	 * running drawer resumes.
	 */
	public interface DrawerListener{
		void onReady(SurfaceTexture sf);
	}
}
