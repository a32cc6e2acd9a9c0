package com.quavatro.ingkee.tracker.utils;

import com.galleza.windmoon.TrackCompressor;

/** Gzips an upload body; null when compression fails. */
public final class SafeGzip {
    private SafeGzip() {
    }

    public static byte[] gzip(byte[] data) {
        return TrackCompressor.compress(data);
    }
}
