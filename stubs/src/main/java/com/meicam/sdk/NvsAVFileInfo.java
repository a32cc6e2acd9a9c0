// Stand-in for com.meicam.sdk.NvsAVFileInfo of the Meishe (meicam) video SDK (not served here); only made by an engine instance, which never exists here.
package com.meicam.sdk;

public abstract class NvsAVFileInfo {
    public abstract int getVideoStreamCount();

    public abstract int getVideoStreamRotation(int videoStreamIndex);
}
