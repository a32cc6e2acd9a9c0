// Stand-in for com.meicam.sdk.NvsVideoResolution of the Meishe (meicam) video SDK (not served here).
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
