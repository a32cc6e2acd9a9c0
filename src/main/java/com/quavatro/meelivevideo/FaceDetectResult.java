package com.quavatro.meelivevideo;

import android.graphics.Rect;

/**
 * One face that the native beauty face detector found in a YUV frame: its bounds in the frame and
 * its orientation (filled by the native library).
 */
public class FaceDetectResult {
    public Rect rect;
    public int orient;
}
