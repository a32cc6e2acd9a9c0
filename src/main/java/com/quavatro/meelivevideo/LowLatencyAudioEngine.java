/*
 * Java side of a native low-latency audio engine, which controls music playback, gains, tone,
 * mute, environment and sending through native methods. Loading the class loads the libraries and
 * runs native_init, and each instance sets up its native state in the constructor. Audio data
 * comes back through the two sendData methods, which copy bytes out of direct buffers and pass
 * them to the registered LowLatencyStreamSender. Engine events go to the AudioEngineEventListener.
 * setLLsender and setEventListener must be called before their callbacks arrive.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 低延时音频引擎类
 */
public class LowLatencyAudioEngine {

    public static final String TAG = "LowLatencyAudioEngine-java";

    static {
        // Runs once per class load, before any instance exists, so native_setup can rely on the
        // libraries and native_init having run.
        removeOnDestinationChangedListener.kM(98695);
        // load dynamic libraries
        VideoEngine.loadLibraries();
        native_init();
        removeOnDestinationChangedListener.K0$XI(98695);
    }

    /**
     * Static, so the sender set last through any instance is used by every instance. Being weak,
     * get() returns null once the sender has been collected.
     */
    private static WeakReference<LowLatencyStreamSender> mLLSender;
    /**
     * Holds the native engine's state for this instance; the Java code here only exposes it
     * through getmNativeContext.
     */
    private long mNativeContext; // accessed by native methods
    /**
     * Direct buffers of 1024 * 8 * 2 = 16,384 bytes, one per channel. A len above this size makes
     * the get in the send methods throw BufferUnderflowException.
     */
    private ByteBuffer mInputBuffer = ByteBuffer.allocateDirect(1024 * 8 * 2);
    private ByteBuffer mInputBuffer2 = ByteBuffer.allocateDirect(1024 * 8 * 2);
    private AudioEngineEventListener mEventListener = null;

    public LowLatencyAudioEngine() {
        removeOnDestinationChangedListener.kM(98690);
        native_setup();
        removeOnDestinationChangedListener.K0$XI(98690);
    }

    public void setLLsender(LowLatencyStreamSender sender) {
        removeOnDestinationChangedListener.kM(98686);
        mLLSender = new WeakReference<>(sender);
        removeOnDestinationChangedListener.K0$XI(98686);
    }

    public void setEventListener(AudioEngineEventListener listener) {
        mEventListener = listener;

    }

    private static native void native_init();


    private native void native_setup();

    private native void native_finalize();

    private native void _release();

    /**
     * Passes the event code straight on and ignores the listener's boolean result; a listener must
     * be set before any event arrives.
     */
    private void audioEngineEvent(int event) {
        removeOnDestinationChangedListener.kM(98687);
        mEventListener.onEvent(event);
        removeOnDestinationChangedListener.K0$XI(98687);
    }

    /**
     * Rewinds to position 0 and copies the first len bytes into a new array. For example, len 3840
     * sends mInputBuffer[0..3839] with ts, and nothing is sent until the sender reports it is
     * initialised.
     */
    private void sendDataFirstChannel(int len, long ts) {
        removeOnDestinationChangedListener.kM(98688);
        if (mLLSender.get().isSenderInited()) {

            mInputBuffer.rewind();
            byte[] bytes = new byte[len];
            mInputBuffer.get(bytes);
            mLLSender.get().inputAudioDataFirstChannel(bytes, ts);
        }
        removeOnDestinationChangedListener.K0$XI(98688);
    }

    /**
     * Same copy as the first channel but from mInputBuffer2, and it also passes localTs with the
     * data.
     */
    private void sendDataSecondChannel(int len, long ts, long localTs) {
        removeOnDestinationChangedListener.kM(98689);
        if (mLLSender.get().isSenderInited()) {

            mInputBuffer2.rewind();
            byte[] bytes = new byte[len];
            mInputBuffer2.get(bytes);
            mLLSender.get().inputAudioDataSecondChannel(bytes, ts, localTs);
        }
        removeOnDestinationChangedListener.K0$XI(98689);
    }

    public long getmNativeContext() {
        return mNativeContext;
    }

    @Override
    protected void finalize() throws Throwable {
        removeOnDestinationChangedListener.kM(98693);
        SDKToolkit.INKELOGE("ljc", "LowLatencyAudioEngine finalize call!!!!!!");
        super.finalize();

        native_finalize();
        removeOnDestinationChangedListener.K0$XI(98693);
    }

    /**
     * Frees native resources on request instead of waiting for finalize.
     */
    public void release() {
        removeOnDestinationChangedListener.kM(98694);
        SDKToolkit.INKELOGE("ljc", "LowLatencyAudioEngine release call!!!!!!");
        _release();
        removeOnDestinationChangedListener.K0$XI(98694);
    }

    /*
     * set audio enhance types
     */
    public native void setAudioEffectParams(String params);

    /*
     *
     * 设置音频传输参数
     *
     */
    public native void setAudioParams(int sampleRate, int channelCount, int encoderBps, int codecId, int sendMode);

    /*
     *
     * 设置音频主导模式
     *
     */
    public native void setEnvironment(int envType);

    /*
     *
     * 校准主导模式
     *
     */
    public native void enableVoiceEchoType(int voiceMode);

    /*
     *
     * 取得当前模式的声强值
     */
    public native int getVoicePower();

    /*
     *
     * 对音频传输开始发送
     *
     */

    public native void startSend(int startStage, int countdownLowBitrate, int countdownNormalBitrate);

    /*
     *
     * 停止发送音频数据
     *
     */
    public native void stopSend();

    /**
     * 静音
     */
    public native void setAudioMute(boolean mute);

    /*
     *
     * 停止音乐播放
     *
     */
    public native void stopMusic();

    /*
     * 如果音乐播放中,跳转时用到. 告诉低延时系统刷新音乐配置数据.
     */
    public native void playMusicRightNow(boolean change);

    /*
     *
     * 选择一首歌播放
     *
     */
    public native void playMusic(String music_path, long startPos);

    /*
     *
     * 当前播放音乐是哪一首
     *
     */
    public native String getMusicPath();

    /*
     *
     * 取得当前时间点
     *
     */
    public native long getMusicPos();

    /*
     *
     * 取得音乐长度
     *
     */
    public native int getMusicTime();

    /*
     *
     * 外部参与计算后的时间点
     *
     */
    public native int getPlayTime();

    /*
     *
     * 设置音乐的变速系数
     *
     */
    public native void setMusicScaleTempo(float factor);

    /*
     *
     * 设置人声的增益
     *
     */
    public native void setVoiceGain(int gain);

    /*
     *
     * 设置音乐的增益
     *
     */
    public native void setMusicGain(int gain);

    /*
     *
     * 设置音频的音调
     *
     */
    public native void setMusicTone(int tone);

    /*
     *
     * 设置主播说话声增益
     *
     */
    public native void setCaptureAudioLevel(int level);

    /*
     *
     * 设置是否已插入耳机响应
     *
     */

    public native void setHeadphone(boolean pluged);

    /**
     * audio engine event callback
     */
    public interface AudioEngineEventListener {
        /**
         * The result is not used by audioEngineEvent.
         */
        boolean onEvent(int event);
    }
}
