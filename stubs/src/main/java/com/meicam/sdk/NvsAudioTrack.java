// Stand-in for com.meicam.sdk.NvsAudioTrack of the Meishe (meicam) video SDK (not served here); made by the audio engine stand-in (AudioEngine).
package com.meicam.sdk;

public abstract class NvsAudioTrack {
    public abstract NvsClip appendClip(String filePath);

    public abstract long getDuration();

    public abstract int getClipCount();

    public abstract NvsClip getClipByIndex(int index);

    public abstract boolean removeAllClips();
}
