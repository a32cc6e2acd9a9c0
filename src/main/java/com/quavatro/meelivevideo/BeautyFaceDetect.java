/*
 * Java front end for native beauty-filter and face-detection code. Class loading brings in the
 * native libraries and runs native_init once, and each new instance calls native_setup. Every
 * public method besides the constructor forwards its arguments unchanged to a native method.
 * Per-instance teardown comes from release and from finalize, which call two different native
 * methods.
 */
package com.quavatro.meelivevideo;

import android.content.Context;

import java.util.ArrayList;

public class BeautyFaceDetect {
	private static String TAG = "BeautyFaceDetect-java";
	
	static {
        // A failed load is only logged, so the native_init call below then fails with
        // UnsatisfiedLinkError during class initialization.
        try {
            VideoEngine.loadLibraries();
        } catch (UnsatisfiedLinkError e) {
        	Log.d(TAG, "load library ArcSoftSpotlight failed");
        }

        native_init();
	    
	}
	
	private long mNativeContext;

	public BeautyFaceDetect()
	{
		native_setup();
	}
	
	private final String getPackageName(){
    	return new String("com.quavatro.ingkee");
    }
	
	/*
	 * 预览参数：图像大小，格式，旋转角度
	 */
	public void setPreviewParams(int width, int height, int format, int stride, int rotation, int trans90) {
		// Forwards the arguments unchanged to the native method.
		_setPreviewParams(width, height, format, stride, rotation, trans90);
	}
	
	/**
	 * Calls only _release. native_finalize is called separately, when the object is finalized
	 * after super.finalize.
	 */
	public void release() {
		_release();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		native_finalize();
	}

    private static native void native_init();

	private native void native_setup();

	private native void native_finalize();

	private native void _release();

	public native void _setPreviewParams(final int width, final int height, final int format, final int stride, final int rotation, final int trans90);

	public native void initBeautyFaceDetect(final String apk_path, Context context);

	public native void unInitBeautyFaceDetect();

	public native void enableBeautyFace(boolean enable);
	
	public native void setBeautySoftAndBright(int textureId, int targetFBO);

	public native void yuvRevertProcess(byte[] dstYuvData);
	
	public native ArrayList<FaceDetectResult> beautyFaceDetectProcess(byte[] yuvdata);

	public native void enableDetectFace(boolean enableFaceDetect, boolean enableFaceTrack);
}
