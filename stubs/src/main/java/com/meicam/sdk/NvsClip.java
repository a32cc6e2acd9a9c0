// Stand-in for com.meicam.sdk.NvsClip of the Meishe (meicam) video SDK (not served here); made by the audio engine stand-in (AudioEngine).
package com.meicam.sdk;

public abstract class NvsClip {
    public abstract long changeTrimInPoint(long newTrimInPoint, boolean affectSibling);

    public abstract long changeTrimOutPoint(long newTrimOutPoint, boolean affectSibling);

    public abstract void setVolumeGain(float leftVolumeGain, float rightVolumeGain);

    public abstract NvsVolume getVolumeGain();

    public abstract String getFilePath();

    public abstract long getInPoint();

    public abstract long getTrimIn();
}
