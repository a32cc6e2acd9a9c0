package com.quavatro.meelivevideo.quality.tools.memory;

/**
 * The device's RAM state in bytes.
 */
public class RamMemoryInfo {
    public long availMem;
    public boolean isLowMemory;
    public long lowMemThreshold;
    public long totalMem;
}
