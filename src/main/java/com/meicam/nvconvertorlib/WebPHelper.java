/*
 * Wraps a native WebP writer reached through a long handle, which is created when the object is
 * constructed and released when it is finalized. Each public method passes that handle to a
 * matching private native method. openFile and closeFile return early when the handle is zero.
 * addTrack and writeSampleData pass the handle as it stands. The native library is loaded once, in
 * the static initializer.
 */
package com.meicam.nvconvertorlib;

import com.galleza.windmoon.MethodTracer;

import java.nio.ByteBuffer;

// Thin wrapper over a native WebP writer; every public entry point is bracketed by method tracing calls.
public class WebPHelper {
    /**
     * Zero means there is no native writer. It is set from CreateHandler and set back to zero
     * after release.
     */
    private long nativeHandle;

    public WebPHelper() {
        MethodTracer.enter(120684);
        this.nativeHandle = 0L;
        this.nativeHandle = CreateHandler();
        MethodTracer.exit(120684);
    }

    @Override
    protected void finalize() throws Throwable {
        MethodTracer.enter(120685);
        long handle = this.nativeHandle;
        // Skips release when creation returned zero, so RealeaseHandler only ever receives a
        // nonzero handle.
        if (handle != 0) {
            RealeaseHandler(handle);
        }
        this.nativeHandle = 0L;
        super.finalize();
        MethodTracer.exit(120685);
    }

    public boolean openFile(String path) {
        MethodTracer.enter(120686);
        if (this.nativeHandle == 0) {
            MethodTracer.exit(120686);
            // A zero handle means there is no writer to open the path with, so false is returned
            // without calling native code.
            return false;
        }
        boolean opened = OpenFile(this.nativeHandle, path);
        MethodTracer.exit(120686);
        return opened;
    }

    public void closeFile() {
        MethodTracer.enter(120687);
        if (this.nativeHandle == 0) {
            MethodTracer.exit(120687);
        } else {
            CloseFile(this.nativeHandle);
            MethodTracer.exit(120687);
        }
    }

    // Only the width and height are passed on to the native writer.
    public void addTrack(ByteBuffer configData, int trackType, int width, int height, float frameRate, boolean flag) {
        MethodTracer.enter(120688);
        AddTrack(this.nativeHandle, width, height);
        MethodTracer.exit(120688);
    }

    public void writeSampleData(ByteBuffer buffer, int trackIndex, int flags, long timestampUs, int offset, int size) {
        MethodTracer.enter(120689);
        // trackIndex and flags are not passed on. Offset and size select the bytes of buffer that
        // are written for this timestamp.
        WriteSampleData(this.nativeHandle, buffer, timestampUs, offset, size);
        MethodTracer.exit(120689);
    }

    private native void AddTrack(long handle, int width, int height);

    private native void CloseFile(long handle);

    private native long CreateHandler();

    private native boolean OpenFile(long handle, String path);

    private native void RealeaseHandler(long handle);

    private native void WriteSampleData(long handle, ByteBuffer buffer, long timestampUs, int offset, int size);

    static {
        MethodTracer.enter(120690);
        try {
            System.loadLibrary("D2de2d");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        MethodTracer.exit(120690);
    }
}
