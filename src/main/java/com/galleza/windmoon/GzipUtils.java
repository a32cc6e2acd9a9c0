/*
 * Decompresses a whole gzip byte array in memory. decompress wraps the input in a GZIPInputStream,
 * pumps it into a byte buffer through copyStream, and closes both streams through closeQuietly.
 */
package com.galleza.windmoon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    public static byte[] decompress(byte[] gzipped) throws IOException {
        Trace.enter(41917);
        GZIPInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            inputStream = new GZIPInputStream(new ByteArrayInputStream(gzipped));
            // The compressed length is only a starting capacity; the buffer grows as output
            // exceeds it.
            outputStream = new ByteArrayOutputStream(gzipped.length);
            copyStream(inputStream, outputStream);
            outputStream.flush();

            // The array is taken before finally closes the streams. Input that is not valid gzip
            // throws IOException from the constructor or from a read.
            return outputStream.toByteArray();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            Trace.exit(41917);
        }

    }

    private static void copyStream(InputStream from, OutputStream to) throws IOException {
        Trace.enter(41918);
        byte[] buf = new byte[2048];
        int r;
        // read returns -1 only at end of stream. Each pass may fill fewer than 2048 bytes, so only
        // r bytes are written.
        while ((r = from.read(buf)) != -1) {
            to.write(buf, 0, r);
        }
        Trace.exit(41918);
    }

    /**
     * Close errors are printed instead of thrown, so they cannot replace the returned array or an
     * earlier exception.
     */
    private static void closeQuietly(Closeable closeable) {
        Trace.enter(41920);
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Trace.exit(41920);
    }
}
