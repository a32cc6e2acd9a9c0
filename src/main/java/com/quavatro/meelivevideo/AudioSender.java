/*
 * Exposes a native audio sending and effects engine to Java; almost every method is a native call,
 * and the Java side holds only a listener and a few wrappers. The static block loads the libraries
 * and runs native_init before any instance exists. The constructor then passes the VideoEngine to
 * native_setup wrapped in a WeakReference. Audio power events arrive through postEventFromNative
 * and are forwarded to the spectrum listener, and release and finalize tear down the native side.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.lang.ref.WeakReference;

public class AudioSender
{
    /**
     * Tone steps are numbered so that 4 sits between the four lower steps (0 to 3) and the four
     * higher steps (5 to 8).
     */
    public static final int tone_no = 4;
    public static final int tone_lower_four = 0;
    public static final int tone_lower_three = 1;
    public static final int tone_lower_two = 2;
    public static final int tone_lower_one = 3;
    public static final int tone_higher_one = 5;
    public static final int tone_higher_two = 6;
    public static final int tone_higer_three = 7;
    public static final int tone_higer_four = 8;

    /**
     * Environment values skip 1 to 4: none is 0 and the others run from 5 to 10.
     */
    public static final int env_none = 0;
    public static final int env_low = 5;
    public static final int env_round = 6;
    public static final int env_high = 7;
    public static final int env_pop = 8;
    public static final int env_holl = 9;
    public static final int env_vacant = 10;

    public static final String TAG = "AudioSender-java";
    private RecordAudioManager.SpectrumListenr mLister;

    private static native void native_init();

    private native void native_setup(Object paramObject);

    private native void _release();

    private native void native_finalize();

    public native void setAudioParams(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    public native void setWaveFilePath(String paramString, int paramInt);

    public native void setM4aFilePath(String paramString, int paramInt);

    public native void setSendMP4();

    public native void setSendLink(int paramInt);

    public native void setRecAudioBeforeAec(int paramInt);

    public native void setEleMaskvalue(float paramFloat1, float paramFloat2);

    public native float getEleMaskvalue();

    public native void setEnableSpeechEngine(boolean paramBoolean);

    public native void setEnableDrc(boolean paramBoolean);

    public native void pauseRecordWaveFile(boolean paramBoolean);

    public native void startChorus(boolean paramBoolean);

    public native void stopChorus();

    public native void playMusic(String paramString, long paramLong);

    public native void stopMusic();

    public native void setMusicGain(float paramFloat);

    public native void setVoiceGain(float paramFloat);

    public native void setEnvironment(int paramInt);

    public native void setMusicTone(int paramInt);

    public native void setAudioMute(boolean paramBoolean);

    public native void setAECEnable(boolean paramBoolean);

    public native void setHeadphone(boolean paramBoolean);

    public native void setAudioSpeed(float paramFloat);

    public native long getMusicPos();

    public native int getMusicTime();

    public native Object getRecorderObj();

    public native void startSend(int paramInt1, int paramInt2, int paramInt3);

    public native void stopSend();

    public native void setAudioEffectParams(String paramString);

    public native void setAgcMode(int paramInt);

    public native void collectPublishInfo();

    public native void resetPublishParams();

    public native void setEncodeType(int paramInt);

    public native void setVoiceProsessorEffectTone(float paramFloat);

    public native void setKrnsKnFmMode(int paramInt);

    public native int getVoicePower1();

    public native int getVoicePower();

    public native int getPlayTime();

    public native void enableVAD(boolean paramBoolean);

    public native void enableVoiceEchoType(int paramInt);

    public native void setCaptureAudioLevel(int paramInt);

    public native void setCacertPath(String paramString);

    public native int getVoicePower2();

    public native String getMusicPath();

    public void setSpectrumLister(RecordAudioManager.SpectrumListenr paramSpectrumListenr)
    {
        this.mLister = paramSpectrumListenr;
    }

    /**
     * Forwards the event code and the first value to the listener's AudioPower and drops the
     * second value; does nothing when no listener is set.
     */
    private void postEventFromNative(int paramInt1, long paramLong1, long paramLong2) {
        if (this.mLister != null) {
            this.mLister.AudioPower(paramInt1, paramLong1);
        }
    }
    /**
     * Java code in this class only reads this value, through getmNativeContext.
     */
    private long mNativeContext;

    static
    {
        // The libraries must be loaded before native_init can be called, and this happens once,
        // when the class is initialized.
        VideoEngine.loadLibraries();
        native_init();
    }

    public AudioSender(VideoEngine paramVideoEngine)
    {
        // A WeakReference is passed, so this reference alone does not keep the engine reachable.
        native_setup(new WeakReference<>(paramVideoEngine));
    }

    public long getmNativeContext()
    {
        return this.mNativeContext;
    }

    @Override
    protected void finalize()
            throws Throwable
    {
        SDKToolkit.INKELOGE("ljc", "as finalize call!!!!!!");
        super.finalize();
        // Native teardown runs here when the object is collected, apart from the explicit release
        // path.
        native_finalize();
    }

    public void release()
    {
        SDKToolkit.INKELOGE("ljc", "as release call!!!!!!");
        _release();
    }

    /**
     * Three-argument form that fills the fourth native parameter with 1024.
     */
    public void setAudioParams(int paramInt1, int paramInt2, int paramInt3)
    {
        setAudioParams(paramInt1, paramInt2, paramInt3, 1024);
    }
}
