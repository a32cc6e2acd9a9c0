package com.wellara.core.network.http;

/**
 * Told by ProgressRequestBody after each chunk of a file it writes: the file's length, the bytes
 * written so far, whether they are all written, and the request's id.
 */
public interface ProgressListener {
    void onProgress(long total, long current, boolean done, int id);
}
