package com.quavatro.meelivevideo.quality.maidian;

/**
 * One quality log line queued for upload; push is the log text.
 */
public class MaidianData {
    public String push;
}
