/*
 * Native-backed result holder that FaceDetect passes to FaceProcessor.process and then reads with
 * get_multi_faces to obtain the detected faces as FaceInfo objects.
 */
package com.dalrerio;

import com.galleza.windmoon.TraceClassLoader;

public class FaceProcessorInfo {
    private long ptr; // used to native object

    public FaceProcessorInfo() {
        TraceClassLoader.enterMethod(119912);
        ptr = 0;
        initialize();
        TraceClassLoader.exitMethod(119912);
    }

    @Override
    protected native void finalize() throws Throwable;

    public native FaceInfo[] get_multi_faces();
    protected native void initialize();
}
