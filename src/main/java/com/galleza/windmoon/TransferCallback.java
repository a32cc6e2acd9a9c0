/*
 * Callbacks for a file transfer's start, progress counts and final success or failure.
 */
package com.galleza.windmoon;

public interface TransferCallback {
    void onProgress(long transferred, long total);
    void onSuccess();
    void onFailure(int code, String error);

    void onStart(String fileName);
}
