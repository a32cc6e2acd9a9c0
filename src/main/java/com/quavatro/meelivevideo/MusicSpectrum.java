/*
 * Java side of a native music spectrum analyser: the static block loads the engine libraries and
 * runs the native init when the class loads, and open and close are native. postEventFromNative
 * forwards the power and position to the registered listener; count is dropped, and with no
 * listener the event is ignored.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.MethodTracer;

public class MusicSpectrum {

    private static  boolean bmusicspectrum_init    = false;
    private long mNativeContext = 0;

    private MusicSpectrumListenr mLister;

    public static interface MusicSpectrumListenr{
        void MusicPower(int power, long pos);
    }

    // for music
    public void setMusicSpectrumLister(MusicSpectrumListenr lister){
        mLister = lister;
    }

    /**
     * Has no Java caller in this class; a null mLister drops the event.
     */
    private void postEventFromNative(int power, long pos, long count) {
        MethodTracer.begin(101024);
        if(mLister != null){
            mLister.MusicPower(power, pos);
        }
        MethodTracer.end(101024);
    }
    private static native void musicspectrum_nativeInit();

    public native int musicspectrum_open(String path, int blockcount);

    public native void musicspectrum_close();

    static {
        MethodTracer.begin(101025);
        if(!bmusicspectrum_init){
            VideoEngine.loadLibraries();
            musicspectrum_nativeInit();
        }
        MethodTracer.end(101025);
    }

}
