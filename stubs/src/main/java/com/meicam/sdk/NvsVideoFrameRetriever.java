// Stand-in for com.meicam.sdk.NvsVideoFrameRetriever of the Meishe (meicam) video SDK (not served here); only made by an engine instance, which never exists here.
package com.meicam.sdk;

import android.graphics.Bitmap;

public abstract class NvsVideoFrameRetriever {
    public abstract Bitmap getFrameAtTime(long time, int videoFrameHeightGrade);
    public abstract void release();
}
