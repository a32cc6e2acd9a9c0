/*
 * Sends a file's bytes as an OkHttp request body with no media type; the declared length is the
 * file size at the moment contentLength is called.
 */
package com.galleza.windmoon

import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class FileRequestBody(private val file: File) : RequestBody() {
    override fun contentType(): MediaType? {
        return null
    }

    override fun contentLength(): Long {
        return file.length()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // use closes the file source even when the copy into the sink throws.
        file.source().use { source -> sink.writeAll(source) }
        sink.flush()
    }
}
