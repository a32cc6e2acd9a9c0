/*
 * Native-backed face processor: FaceDetect loads a model into it from a byte buffer and then calls
 * process with a frame, a parameter set and a result holder for each camera image.
 */
package com.dalrerio;

import com.galleza.windmoon.TraceClassLoader;

public class FaceProcessor {
    private long ptr; // used to native object

    public FaceProcessor() {
        TraceClassLoader.enterMethod(119905);
        ptr = 0;
        initialize();
        TraceClassLoader.exitMethod(119905);
    }

    @Override
    protected native void finalize() throws Throwable;

    public native int load_model_dir(String dir);
    public native int load_model_buffer(byte[] modelBuff);

    public native int reset();

    public native int process(Frame frame, FaceProcessorParams params, FaceProcessorInfo info);

    protected native void initialize();
}
