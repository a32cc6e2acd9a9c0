/*
 * An OkHttp request body that streams a file to the sink and, after each chunk, reports upload
 * progress to a listener, tagged with an id the caller supplies. contentLength is the file's
 * current length, and writeTo compares a running byte count with it to flag completion.
 */
package com.wellara.core.network.http;

import com.galleza.windmoon.MethodTrace;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

    MediaType                contentType;
    File                     file;
    ProgressListener         listener;
    int                      id;

    public ProgressRequestBody(int id, MediaType contentType, File file, ProgressListener listener) {
        this.id = id;
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() throws IOException {
        MethodTrace.enter(42679);
        long length = file.length();
        MethodTrace.exit(42679);
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        MethodTrace.enter(42682);
        // The length is taken once before copying, and the done flag is true only when the bytes
        // written equal this figure exactly.
        long totalSize = contentLength();
        // An IOException while copying is printed and then rethrown to the caller.
        try (Source source = Okio.source(file)) {
            Buffer buf = new Buffer();
            long readCount = 0;
            // Each pass reads up to 2048 bytes, and -1 marks end of file. For example, a 5000-byte
            // file typically reports 2048, 4096 and then 5000 with done true.
            for (long read; (read = source.read(buf, 2048)) != -1; ) {
                sink.write(buf, read);
                // Flushing each chunk hands it downstream before progress is reported, so the
                // counts track bytes already passed on.
                sink.flush();
                readCount += read;
                listener.onProgress(totalSize, readCount, totalSize == readCount, id);
            }
        } catch (IOException e) {
            e.printStackTrace();
            MethodTrace.exit(42682);
            throw e;
        }
        MethodTrace.exit(42682);
    }

}
