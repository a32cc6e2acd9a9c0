// Stand-in for com.meicam.sdk.NvsVolume of the Meishe (meicam) video SDK (not served here).
package com.meicam.sdk;

public class NvsVolume {
    public float leftVolume;
    public float rightVolume;
}
