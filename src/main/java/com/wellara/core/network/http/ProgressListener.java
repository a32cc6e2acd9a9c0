package com.wellara.core.network.http;

/**
 * Told by ProgressRequestBody after each chunk of a file it writes: the file's length, the bytes
 * written so far, whether they are all written, and the request's id.
 */
public interface ProgressListener {
    void onProgress(long total, long current, boolean done, int id);

    /** An upload's request is about to be sent. */
    default void onStart() {
    }

    /** The server accepted the upload. */
    default void onFinished() {
    }

    /** The upload failed: the HTTP status (-1 when no answer came) and what went wrong. */
    default void onFailure(int code, String info) {
    }
}
