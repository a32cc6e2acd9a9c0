// Stand-in for com.meicam.sdk.NvsAudioResolution of the Meishe (meicam) video SDK (not served here).
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
