// The app-update SDK's download callback, as the first commit holds it; moved here because the SDK stand-in (UpdateSdk, IUpdateProxy, UpdateDownloader) calls it.
package com.galleza.windmoon;

import java.io.File;

/**
 * Receives download progress, errors, completion and the received file.
 */
public interface DownloadCallback {

    void onProgress(float speed, long downloaded);

    void onError(Throwable t);

    void onFinish();

    boolean onFileReceived(File file);
}
