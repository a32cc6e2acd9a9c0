/*
 * Watches the device's mixed audio output through an Android Visualizer and, once output has
 * stayed present or absent for ten captures in a row, tells the AudioSender to change its capture
 * level: reduceLevel while other sound is playing, 0 once it stops. Callers take the shared
 * instance, set the sender and level, then call createVisualizer before startVisualizer.
 * stopVisualizer releases the Visualizer and drops the sender, so both must be set up again before
 * reuse.
 */
package com.quavatro.meelivevideo;

import android.media.audiofx.Visualizer;

import com.galleza.windmoon.AppMethodBeat;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.nio.ByteBuffer;

public class SystemAudioDetecter{
    private Visualizer audioOutput = null;
    android.media.AudioTrack visualizedTrack = null;          //自定义的audioTrack
    private int hasAudioOutputCount = 0;
    private int noAudioOutputCount = 0;
    private ByteBuffer mByteBuffer;
    /**
     * Remembers the last level sent, so setCaptureAudioLevel runs once per change and not on every
     * capture after the tenth.
     */
    private int capLevelChangeState = 0; // 1 有系统声音 2 没有系统声音
    private AudioSender audioSender;
    /**
     * Values outside 0..10 are ignored by setReduceLevel, which keeps the previous level.
     */
    private int reduceLevel = 4; // reduce 0~10
    private static SystemAudioDetecter instance = null;
    /**
     * Lazily builds the single instance under the class lock, so concurrent first calls still
     * share one object.
     */
    public static SystemAudioDetecter getInstance(){
        synchronized (SystemAudioDetecter.class) {
            AppMethodBeat.i(101523);
            if (instance == null) {
                SDKToolkit.INKELOGE("xyz", "new SystemAudioDetecter");
                instance = new SystemAudioDetecter();
            }
            AppMethodBeat.o(101523);
            return instance;
        }
    }

    public void setAudioSender(AudioSender audioSender){
        this.audioSender = audioSender;
    }

    public void setReduceLevel(int level){
        if(level>=0 && level <=10)reduceLevel = level;
    }

    public void createVisualizer(){
        AppMethodBeat.i(101525);
        if(audioOutput == null){
            // Session 0 attaches to the global output mix rather than to one player; a second call
            // is a no-op while the instance exists.
            audioOutput = new Visualizer(0);
            // Captures waveform only (FFT off), at the highest rate the device allows.
            audioOutput.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    AppMethodBeat.i(101517);
                    // Only the first byte of each waveform is checked; -128 there counts as
                    // silence and any other value as sound.
                    int value = bytes[0];
                    if(value!=-128) {
                        noAudioOutputCount =0;
                        hasAudioOutputCount++;
                        // Example: nine sound captures followed by one silent capture reset
                        // hasAudioOutputCount to 0, so the level only changes on the tenth
                        // consecutive sound capture.
                        if(hasAudioOutputCount >= 10 && audioSender!=null &&  capLevelChangeState != 1) {
                            capLevelChangeState = 1;
                            audioSender.setCaptureAudioLevel(reduceLevel);
                        }
                    }else{
                        noAudioOutputCount++;
                        hasAudioOutputCount = 0;
                        if(noAudioOutputCount >= 10  && audioSender!=null && capLevelChangeState !=2){
                            capLevelChangeState = 2;
                            audioSender.setCaptureAudioLevel(0);
                        }
                    }
                    AppMethodBeat.o(101517);
                }
                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {}
            }, Visualizer.getMaxCaptureRate(), true, false);
            SDKToolkit.INKELOGE("xyz", "createVisualizer over");
        }
        AppMethodBeat.o(101525);
    }

    /**
     * Has no effect before createVisualizer or after stopVisualizer.
     */
    public void startVisualizer(){
        AppMethodBeat.i(101526);
        if(audioOutput != null) {
            audioOutput.setEnabled(true);
        }
        AppMethodBeat.o(101526);
    }

    public void stopVisualizer(){
        AppMethodBeat.i(101528);
        if(audioOutput != null) {
            audioOutput.setEnabled(false);
            audioOutput.release();
            audioOutput = null;
            audioSender = null;
            SDKToolkit.INKELOGE("xyz", "stopVisualizer");
        }
        AppMethodBeat.o(101528);
    }

    @Override
    protected void finalize() throws Throwable {
        AppMethodBeat.i(101530);
        SDKToolkit.INKELOGE("xyz", "SystemAudioDetecter finalize ");
        if(audioOutput != null) {
            audioOutput.setEnabled(false);
            audioOutput.release();
            audioOutput = null;
            audioSender = null;
        }
        AppMethodBeat.o(101530);
    }

    public static native void initNative();
    public static native int getPCMPower(byte[] data, int size);
    public static native void releaseNative();
}
