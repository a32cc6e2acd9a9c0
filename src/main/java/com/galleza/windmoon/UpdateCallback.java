package com.galleza.windmoon;

import java.io.File;

/**
 * Receives state changes of an update request and progress of a file.
 */
public interface UpdateCallback {
    void onStateChanged(int state, UpdateRequest request);

    void onFileProgress(int bytesRead, int contentLength, int percent, File file);
}
