/*
 * Closes streams and ignores failures. The InputStream and OutputStream overloads cast to
 * Closeable and delegate to the general overload, which skips null and logs, but does not rethrow,
 * an IOException from close.
 */
package com.galleza.windmoon;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * General IO Streams manipulation utilities.
 *
 */
public final class setEnterTransition {

    public static void closeQuietly(InputStream input) {
        removeOnDestinationChangedListener.enter(46825);
        // Without the cast, overload resolution would pick this same method and recurse until the
        // stack overflows.
        closeQuietly((Closeable) input);
        removeOnDestinationChangedListener.exit(46825);
    }

    public static void closeQuietly(OutputStream output) {
        removeOnDestinationChangedListener.enter(46826);
        closeQuietly((Closeable) output);
        removeOnDestinationChangedListener.exit(46826);
    }

    public static void closeQuietly(Closeable closeable) {
        removeOnDestinationChangedListener.enter(46827);
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Only a fixed message is logged; the exception itself is dropped.
                Logger.warn("IOUtil", "An exception occurred while closing the 'Closeable' object.");
            }
        }
        removeOnDestinationChangedListener.exit(46827);
    }
}
