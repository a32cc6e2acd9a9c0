package com.galleza.windmoon;

/**
 * When the memory monitor records a heap: the used share of the heap limit in percent, how many
 * checks in a row must exceed it, and the poll interval in ms (KOOM's heap threshold).
 */
public class RecordOptions {
    public final float sampleRate;
    public final int maxRecords;
    public final int depth;

    public RecordOptions(float sampleRate, int maxRecords, int depth) {
        this.sampleRate = sampleRate;
        this.maxRecords = maxRecords;
        this.depth = depth;
    }
}
