/*
 * Java handle for a native echo object. Loading the class loads the native libraries and runs
 * native_init once, each instance is set up natively on construction and torn down in finalize,
 * and mIsRunning tracks the start, stop and release calls on the Java side.
 */
package com.quavatro.meelivevideo;

import android.view.Surface;

import com.galleza.windmoon.AppMethodBeat;

public class VideoEcho
{
    public final static String TAG = "VideoEcho-java";

    static {
        AppMethodBeat.i(101551);
        VideoEngine.loadLibraries();
        native_init();
        AppMethodBeat.o(101551);
    }

    public VideoEcho() {
        AppMethodBeat.i(101543);
        mIsRunning = false;
        native_setup();
        AppMethodBeat.o(101543);
    }

    @Override
    protected void finalize() throws Throwable {
        AppMethodBeat.i(101545);
        super.finalize();
        native_finalize();
        AppMethodBeat.o(101545);
    }

    public void release()
    {
        AppMethodBeat.i(101547);
        mIsRunning = false;
        _release();
        AppMethodBeat.o(101547);
    }

    public void start()
    {
        AppMethodBeat.i(101549);
        _start();
        // Set after _start returns, so an exception from native code leaves mIsRunning false.
        mIsRunning = true;
        AppMethodBeat.o(101549);
    }

    public void stop()
    {
        AppMethodBeat.i(101550);
        // Cleared before _stop, so isRunning reads false while native teardown is in progress.
        mIsRunning = false;
        _stop();
        AppMethodBeat.o(101550);
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    private native static void native_init();
    private native void native_setup();
    private native void native_finalize();
    private native void _release();
    public native void setOutputSurface(Surface surface);
    public native void _start();
    public native void _stop();

    private boolean mIsRunning;
    /**access by jni*/
    private long mNativeContext;
}
