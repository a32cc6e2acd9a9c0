package com.dalrerio;

import com.galleza.windmoon.TraceClassLoader;

/**
 * These are the settings passed to FaceProcessor.process. ptr is zero until the native
 * initialize() sets it.
 */
public class FaceProcessorParams {
    private long ptr; // used to native object

    // Constructor
    public FaceProcessorParams() {
        TraceClassLoader.enterMethod(119917);
        ptr = 0;
        initialize();
        TraceClassLoader.exitMethod(119917);
    }

    @Override
    protected native void finalize() throws Throwable;

    public native void setVideoMode(boolean video_mode);

    public native boolean getVideoMode();

    /**
     * FaceDetect turns this on when the model loads.
     */
    public native void setStableFlag(boolean stable_flag);

    public native boolean getStableFlag();

    /**
     * Set max of face count detected during processing.
     * @param max_num Max of face count.
     * @see #getMaxFaces()
     */
    public native void setMaxFaces(int max_num);

    /**
     * Get max of face count
     * @return max face count.
     * @see #setMaxFaces(int)
     */
    public native int getMaxFaces();

    /**
     * Each setter here is paired with a getter that reads back the native value.
     */
    public native void setAsynchronousFaceDetect(boolean asynchronous_face_detect);

    public native boolean getAsynchronousFaceDetect();

    // 镜像
    public native void setMirrored(boolean isMirrored);

    public native boolean getMirrored();

    // 设置屏幕旋转角度
    public native void setScreenRotate(int screen_rotate);

    /**
     * This returns the stored value, which FaceDetect sets to 360 minus the screen angle.
     */
    public native int getScreenRotate();

    // 设置人脸旋转
    public native void setFaceRotate(int face_rotate);

    /**
     * The face rotation is stored exactly as given, with no conversion.
     */
    public native int getFaceRotate();

    public native void setDebugOn(boolean debug_on);

    public native boolean getDebugOn();
    
    protected native void initialize();
}
