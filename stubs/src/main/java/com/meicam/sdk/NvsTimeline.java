// Stand-in for com.meicam.sdk.NvsTimeline of the Meishe (meicam) video SDK (not served here); made by the audio engine stand-in (AudioEngine).
package com.meicam.sdk;

public abstract class NvsTimeline {
    public abstract NvsVideoTrack appendVideoTrack();

    public abstract NvsAudioTrack appendAudioTrack();

    public abstract long getDuration();
}
