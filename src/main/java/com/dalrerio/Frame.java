/*
 * Native-backed image frame: FaceDetect sets its data, width, height, color type and row step
 * before each process call, and since every setter and getter is native, these settings live in
 * the library rather than in Java fields.
 */
package com.dalrerio;

import com.galleza.windmoon.TraceClassLoader;

public class Frame {

    private long ptr; // used to native object

    // Constructor
    public Frame(){
        TraceClassLoader.enterMethod(119931);
        ptr = 0;
        initialize();
        TraceClassLoader.exitMethod(119931);
    }

    @Override
    protected native void finalize() throws Throwable;

    /**
     * Color type codes to pass as detectFace's colorType, reached as Frame.ColorFlag.EAGLE_NV21
     * and the like because the constants are static.
     */
    public class ColorFlag {
        static public final int EAGLE_UNKNOWN = 0;
        static public final int EAGLE_BGR = 2;
        static public final int EAGLE_BGRA = 6;
        static public final int EAGLE_NV21 = 8;
        static public final int EAGLE_NV12 = 9;
    }

    /**
     * Rotation values in degrees for the four right-angle turns.
     */
    public class RotateFlag {
        static public final int kRotate0 = 0;
        static public final int kRotate90 = 90;
        static public final int kRotate180 = 180;
        static public final int kRotate270 = 270;
    }


    public native void setFrameData(byte[] data);
    public native void setFrameWidth(int width);
    public native void setFrameHeight(int height);
    public native int getFrameWidth();
    public native int getFrameHeight();
    public native void setFrameStep(int step);
    public native int getFrameStep();
    public native void setFrameColorType(int color_type);
    public native int getFrameColorType();
    protected native void initialize();
}
