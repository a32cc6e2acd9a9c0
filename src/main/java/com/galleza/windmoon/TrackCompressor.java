/*
 * Compresses a whole array in memory with the JDK's gzip stream.
 */
package com.galleza.windmoon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** Gzips an upload body; null when compression fails. */
public final class TrackCompressor {
    private TrackCompressor() {
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of the try writes its trailer, so out is read only
        // after the block has ended.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
