/*
 * Native bridge: newFrameFaceData returns an int handle that addFace fills and releaseFrameData
 * frees. The static block loads the library before any native call.
 */
package com.quavatro.inke.effects;

import com.galleza.windmoon.MethodTracer;

public class FrameFaceNative {

    static {
        MethodTracer.enter(119871);
        System.loadLibrary("n7c8c");
        MethodTracer.exit(119871);
    }

    public static native int newFrameFaceData(long time);

    public static native void addFace(int handle, int index, float[] pos, float[] points, float angle);

    public static native void releaseFrameData(int handle);
}
