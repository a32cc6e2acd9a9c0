/*
 * Keeps at most one AudioSender and drives it through two lifecycles. startRecordAudio builds a
 * sender that records straight to a wave file. openAudioRecorder builds one with no file, and the
 * start and stop recorder methods later switch wave or m4a output on and off. Stop and close tear
 * the sender down and drop it. Each public method except setSpectrumLister brackets its body with
 * a numbered call pair on removeOnDestinationChangedListener, and every early return repeats the
 * closing K0$XI call with the same number.
 */
package com.quavatro.meelivevideo;

import android.text.TextUtils;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class RecordAudioManager{
    /**
     * Null when no sender exists; the methods that only adjust a sender do nothing while it is
     * null.
     */
    private AudioSender mAudioSender;
    /**
     * Kept across senders so each newly built sender gets this listener; setting it later does not
     * reach a sender that is already running.
     */
    private SpectrumListenr mLister;
    /**
     * Recomputed from the device adaptation config each time a sender is built, so a config change
     * takes effect on the next start.
     */
    private boolean useAecRec = false;

    public interface SpectrumListenr {
        public void AudioPower(int power,long timestamp);
    }

    public void startRecordAudio(String wavFilePath, int maxRecordTime){
        removeOnDestinationChangedListener.kM(101324);
        SDKToolkit.INKELOGE("ljc", "WavPath:" + wavFilePath);
        // Tears down any previous sender (stop, clear wave path, release) before building the new
        // one, so the old sender is released first.
        if (mAudioSender != null) {
            mAudioSender.stopSend();
            mAudioSender.setWaveFilePath(null,0);
            mAudioSender.release();
        }
        mAudioSender = new AudioSender(VideoEngine.getInst());
        if (mLister != null) {
            mAudioSender.setSpectrumLister(mLister);
        }

        // Only a config value of 1 enables it; any other value leaves it false.
        useAecRec = AdaptConfigMgr.getInstance().getDeviceUseJavaRecord()==1 ? true : false;
        SDKToolkit.INKELOGE("ljc", "useAec:" + useAecRec);

        mAudioSender.setAudioParams(16, 2, 44100);
        mAudioSender.setWaveFilePath(wavFilePath, maxRecordTime);
        // Maps the flag to 1 or 0 for startSend. Here startSend gets 2 as its first argument,
        // while openAudioRecorder passes 4, and the wave path is set before sending starts.
        int outAudioSource = useAecRec ? 1 : 0;
        mAudioSender.startSend(2, outAudioSource, 32000);
        removeOnDestinationChangedListener.K0$XI(101324);
    }

    public void setSpectrumLister(SpectrumListenr lister){
        mLister = lister;
    }

    /**
     * Does nothing unless a sender exists, so call it after startRecordAudio or openAudioRecorder.
     * musicPath is appended raw, so a null path becomes the text pcmpath=null and an & inside the
     * path is not escaped.
     */
    public void setVoiceEnvironment(int id, String musicPath){
        removeOnDestinationChangedListener.kM(101326);
        if(mAudioSender == null){
            removeOnDestinationChangedListener.K0$XI(101326);
            return;
        }
        // Ids 0 to 5 differ only in reverb and reverbvalue; ids 2 and 5 share reverb=1 and differ
        // in reverbvalue, 50 against 1. Any other id matches no case and sends no effect string.
        switch (id){
            case 0: //基础音
                mAudioSender.setAudioEffectParams("denoise=true&reverb=6&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + musicPath);
                SDKToolkit.INKELOGE("=====","基础音");
                break;
            case 1: //脱口秀
                mAudioSender.setAudioEffectParams("denoise=true&reverb=0&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + musicPath);
                SDKToolkit.INKELOGE("=====","脱口秀");
                break;
            case 2: //自由弹唱
                mAudioSender.setAudioEffectParams("denoise=true&reverb=1&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + musicPath);
                SDKToolkit.INKELOGE("=====","自由弹唱");
                break;
            case 3: //靓丽演唱
                mAudioSender.setAudioEffectParams("denoise=true&reverb=3&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + musicPath);
                SDKToolkit.INKELOGE("=====","靓丽演唱");
                break;
            case 4: //空灵演唱
                mAudioSender.setAudioEffectParams("denoise=true&reverb=5&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + musicPath);
                SDKToolkit.INKELOGE("=====","空灵演唱");
                break;
            case 5: //麦萌领唱
                mAudioSender.setAudioEffectParams("denoise=true&reverb=1&reverbvalue=1&MicBass=1&bright=45&pcmpath=" + musicPath);
                SDKToolkit.INKELOGE("=====","麦萌领唱");
                break;
        }
        removeOnDestinationChangedListener.K0$XI(101326);
    }

    public void pauseRecordAudio(boolean pause){
        removeOnDestinationChangedListener.kM(101327);
        if(mAudioSender != null) {
            mAudioSender.pauseRecordWaveFile(pause);
        }
        removeOnDestinationChangedListener.K0$XI(101327);
    }

    public void stopRecordAudio(){
        removeOnDestinationChangedListener.kM(101328);
        if(mAudioSender != null) {
            mAudioSender.stopSend();
            mAudioSender.setWaveFilePath(null,0);
            mAudioSender.release();
            mAudioSender = null;
        }
        removeOnDestinationChangedListener.K0$XI(101328);
    }

    /**
     * Unlike startRecordAudio, sets no wave path before startSend, so the sender produces no file
     * until startAudioRecorder or startM4aRecorder supplies one.
     */
    public void openAudioRecorder(){
        removeOnDestinationChangedListener.kM(101329);
        if (mAudioSender != null) {
            mAudioSender.stopSend();
            mAudioSender.setWaveFilePath(null,0);
            mAudioSender.release();
            mAudioSender = null;
        }
        mAudioSender = new AudioSender(VideoEngine.getInst());
        if (mLister != null) {
            mAudioSender.setSpectrumLister(mLister);
        }

        useAecRec = AdaptConfigMgr.getInstance().getDeviceUseJavaRecord() == 1 ? true : false;
        SDKToolkit.INKELOGE("ljc", "useAec:" + useAecRec);

        mAudioSender.setAudioParams(16, 2, 44100);
        int outAudioSource = useAecRec ? 1 : 0;
        mAudioSender.startSend(4, outAudioSource, 32000);
        removeOnDestinationChangedListener.K0$XI(101329);
    }

    public void startAudioRecorder(String wavFilePath, int maxRecordTime){
        removeOnDestinationChangedListener.kM(101330);
        // Rejects a path made only of digits, and any maximum time of zero or below, before the
        // sender is touched.
        if (TextUtils.isDigitsOnly(wavFilePath) || maxRecordTime <= 0) {
            removeOnDestinationChangedListener.K0$XI(101330);
            return;
        }
        // Has no effect until openAudioRecorder has created a sender.
        if (mAudioSender != null) {
            mAudioSender.setWaveFilePath(wavFilePath, maxRecordTime);
        }
        removeOnDestinationChangedListener.K0$XI(101330);
    }

    public void stopAudioRecorder() {
        removeOnDestinationChangedListener.kM(101331);
        if (mAudioSender != null) {
            // Clears only the wave output; the sender keeps running, so startAudioRecorder can be
            // called again.
            mAudioSender.setWaveFilePath(null,0);
        }
        removeOnDestinationChangedListener.K0$XI(101331);
    }

    /**
     * Same checks and order rule as startAudioRecorder, but sets the m4a path, which is separate
     * from the wave path.
     */
    public void startM4aRecorder(String m4aFilePath, int maxRecordTime){
        removeOnDestinationChangedListener.kM(101332);
        if (TextUtils.isDigitsOnly(m4aFilePath) || maxRecordTime <= 0) {
            removeOnDestinationChangedListener.K0$XI(101332);
            return;
        }
        if (mAudioSender != null) {
            mAudioSender.setM4aFilePath(m4aFilePath, maxRecordTime);
        }
        removeOnDestinationChangedListener.K0$XI(101332);
    }

    public void stopM4aRecorder(){
        removeOnDestinationChangedListener.kM(101333);
        if (mAudioSender != null) {
            mAudioSender.setM4aFilePath(null,0);
        }
        removeOnDestinationChangedListener.K0$XI(101333);
    }

    /**
     * Same teardown as stopRecordAudio; either one ends both lifecycles because they share the
     * single sender field.
     */
    public void closeAudioRecorder(){
        removeOnDestinationChangedListener.kM(101334);
        if(mAudioSender != null) {
            mAudioSender.stopSend();
            mAudioSender.setWaveFilePath(null,0);
            mAudioSender.release();
            mAudioSender = null;
        }
        removeOnDestinationChangedListener.K0$XI(101334);
    }
}
