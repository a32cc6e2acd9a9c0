/*
 * Renders camera preview frames on a GLSurfaceView by feeding a SurfaceTexture into a Preview that
 * draws them. Size and rotation may be set before the GL surface exists; they are kept in fields
 * and applied when onSurfaceCreated builds the Preview. That callback then binds a new
 * SurfaceTexture to the Preview's external texture and passes it to the listener. onSurfaceChanged
 * fits the viewport, and onDrawFrame latches and draws each frame.
 */
package com.quavatro.glrender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class GLRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Receives the SurfaceTexture each time onSurfaceCreated creates one, so the frame source can
	 * be attached to it.
	 */
	public interface RenderListener {
		public void onReady(SurfaceTexture surface);
	}	

	private static final String TAG = "GLRenderer";
	protected boolean mDebugFace = false;

	protected int mScreenOrientation;
	protected boolean mIsFrontCamera = true;
	protected Handler mHandler;
	private Context mContext;
	
	private SurfaceTexture mSurfaceTexture;
	private Preview mPreview;
	/**
	 * Boxed so that null means no rotation has been requested yet, and onSurfaceCreated skips
	 * applying it.
	 */
	private Integer mImageRotation;
	private RenderListener mListener;
	
	private boolean is_I420_format = true;
	
	private int mPreviewHeight;
	private int mPreviewWidth;

	public SurfaceTexture getTexture(){
		return mSurfaceTexture;
	}

	public GLRenderer(Context ctx,boolean isI420_format) {
		mContext = ctx;
		is_I420_format = isI420_format;
	}

	@SuppressLint("WrongCall")
	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
        // Latching the newest frame before drawing makes Preview sample the current image rather
        // than the previous one.
        mSurfaceTexture.updateTexImage();
        mPreview.onDraw();
	}
	
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		adjustViewPort(width, height);
	}

	// Fits the preview aspect ratio into the view, centred along the longer side.
	private void adjustViewPort(int viewWidth, int viewHeight) {
		// For a 640x480 preview the ratio is 1.333; a 1080x1920 view gives 1080x1440 with top
		// (1920-1440)/2 = 240, while a 1920x1080 view gives 1440x1080 with left 240.
		float originalRatio = (float) mPreviewWidth / mPreviewHeight;

		float previewWidth;
		float previewHeight;
		int left = 0, top = 0;
		if (viewWidth < viewHeight) {
			previewWidth = viewWidth;
			previewHeight = previewWidth * originalRatio;
			top = (int) ((viewHeight - previewHeight) / 2);
		} else {
			previewHeight = viewHeight;
			previewWidth = previewHeight * originalRatio;
			left = (int) ((viewWidth - previewWidth) / 2);
		}

		GLES20.glViewport(left, top, (int) previewWidth, (int) previewHeight);
		mPreview.setOutputSize((int) previewWidth, (int) previewHeight);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.e(TAG, "onSurfaceCreated");
		
		GLES20.glClearColor(0f, 0f, 0f, 1f);
	
		// The surface can be created again, so the old texture and Preview are released before
		// replacements are built.
		if (mSurfaceTexture != null)
			mSurfaceTexture.release();
		if (mPreview != null)
			mPreview.onDestroy();
		mPreview = new Preview(mContext, is_I420_format);
		// Sizes and rotation given earlier were only stored, since mPreview is null until now.
		mPreview.setPreviewSize(mPreviewWidth, mPreviewHeight);
		if (mImageRotation != null)
			mPreview.adjustImageRotation(mImageRotation);

		// The texture wraps the Preview's external texture id, so camera frames written to it
		// become what Preview draws.
		mSurfaceTexture = new SurfaceTexture(mPreview.getExternalTextureId());

		if (mListener != null) {
			mListener.onReady(mSurfaceTexture);
		}
	}


	public void initCvFaceEngine(Context ctx) {
		mContext = ctx;
		// The Handler is bound to the Looper of the calling thread.
		mHandler = new Handler();
	}

	/**
	 * rotation
	 * 
	 * @param screenOrientation
	 */
	public void adjustImageRotation(int screenOrientation) {
		// Stored so it is applied once the surface exists.
		mImageRotation = screenOrientation;
		// A failure inside Preview is only logged; the stored rotation is still applied on the
		// next surface creation.
		try {
			if (mPreview != null)
				mPreview.adjustImageRotation(screenOrientation);
		} catch (Exception e) {
			Log.e(TAG, "Rotation exception");
		}

	}


	public void setPreviewSize(int width, int height) {
		mPreviewWidth = width;
		mPreviewHeight = height;
		if (mPreview != null)
			mPreview.setPreviewSize(width, height);
	}

	public void setIsFront(boolean flag) {
		mIsFrontCamera = flag;
	}

	public void setScreenOrientation(int cameraRotation) {
		mScreenOrientation = cameraRotation;
	}

	public RenderListener getRenderListener() {
		return mListener;
	}

	public Preview getPreview() {
		return mPreview;
	}

	public void setRenderListener(RenderListener listener) {
		mListener = listener;
	}

	public void onDestroy() {
		if (mPreview != null)
			mPreview.onDestroy();
		if (mSurfaceTexture != null)
			mSurfaceTexture.release();
	}


	/**
	 * Requires onSurfaceCreated to have run, since mPreview is null until then.
	 */
	public void changePreview() {
		mPreview.changePreview();
	}
}
