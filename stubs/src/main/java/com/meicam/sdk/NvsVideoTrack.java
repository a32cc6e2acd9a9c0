// Stand-in for com.meicam.sdk.NvsVideoTrack of the Meishe (meicam) video SDK (not served here); made by the audio engine stand-in (AudioEngine).
package com.meicam.sdk;

public abstract class NvsVideoTrack {
    public abstract NvsVideoClip appendClip(String filePath);

    public abstract int getClipCount();

    public abstract NvsVideoClip getClipByIndex(int index);

    public abstract NvsVideoClip getClipByTimelinePosition(long timelinePos);

    public abstract boolean removeClip(int index, boolean keepSpace);

    public abstract boolean removeAllClips();

    public abstract Object setBuiltinTransition(int srcClipIndex, String transitionName);

    public abstract Object setPackagedTransition(int srcClipIndex, String packageId);
}
