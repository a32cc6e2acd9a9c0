/*
 * Java wrapper over a native audio effect: process hands a PCM buffer to native code, and the
 * other calls set sample rate and format, volume, effect parameters and voice-activity detection,
 * or release the effect. sampleFmtToBytes maps the SAMPLE_FMT codes below to bytes per sample.
 */
package com.quavatro.meelivevideo.zego;

import java.nio.ByteBuffer;

public class AudioEffect {

    public static final String TAG = "AudioEffect";

    public static final int SAMPLE_FMT_U8 = 0;   ///< unsigned 8 bits
    public static final int SAMPLE_FMT_S16 = 1;         ///< signed 16 bits
    public static final int SAMPLE_FMT_S32 = 2;         ///< signed 32 bits
    public static final int SAMPLE_FMT_FLT = 3;         ///< float
    public static final int SAMPLE_FMT_DBL = 4;         ///< double

    /**
     * Planar codes 5 to 9 have the same sample sizes as packed codes 0 to 4, and sampleFmtToBytes
     * groups them that way.
     */
    public static final int SAMPLE_FMT_U8P = 5;         ///< unsigned 8 bits, planar
    public static final int SAMPLE_FMT_S16P = 6;        ///< signed 16 bits, planar
    public static final int SAMPLE_FMT_S32P = 7;        ///< signed 32 bits, planar
    public static final int SAMPLE_FMT_FLTP = 8;        ///< float, planar
    public static final int SAMPLE_FMT_DBLP = 9;        ///< double, planar

    /**
     * Public wrappers like this one let the native methods stay private.
     */
    public void process(ByteBuffer data) {
        processEffect(data);
    }
    private native void processEffect(ByteBuffer data);

    public void SetAudioEffectVolume(int volume){
        SetAudioVolume(volume);
    }

    private native void SetAudioVolume(int volume);
    public native void setAudioParam(int sampleRate, int sampleFormat);//PCM 数据采样率
    public native void clearNativeBuffer(ByteBuffer data, int len);
    public native void releaseEffect();

    public native void enableVAD(boolean enable);
    public native int getVADResult();

    /**
     * Any unknown code falls through to the 16-bit case, so 42 returns 2 instead of failing.
     * Example: SAMPLE_FMT_FLTP (8) returns 4, so 1024 samples of one channel take 4096 bytes.
     */
    public static int sampleFmtToBytes(int fmt) {
        switch (fmt) {
            case SAMPLE_FMT_U8:
            case SAMPLE_FMT_U8P:
                return 1;
            case SAMPLE_FMT_S32:
            case SAMPLE_FMT_FLT:
            case SAMPLE_FMT_S32P:
            case SAMPLE_FMT_FLTP:
                return 4;
            case SAMPLE_FMT_DBL:
            case SAMPLE_FMT_DBLP:
                return 8;
            case SAMPLE_FMT_S16:
            case SAMPLE_FMT_S16P:
            default:
                return 2;
        }
    }

    public void setAudioEffectConfigParams(String params){
        setAudioEffectParams(params);
    }

    private native void setAudioEffectParams(String params);
}
