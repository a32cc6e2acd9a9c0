package com.galleza.windmoon

import java.io.Closeable
import java.io.IOException

/** Closes streams and readers, ignoring a failed close. */
object CloseUtils {
    @JvmStatic
    fun close(closeable: Closeable?) = closeQuietly(closeable)

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
