package com.quavatro.meelivevideo.quality.tools.memory;

/**
 * The app's proportional set size in kB, in total and by heap.
 */
public class PssInfo {
    public int totalPss;
    public int dalvikPss;
    public int nativePss;
    public int otherPss;
}
