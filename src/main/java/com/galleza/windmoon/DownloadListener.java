package com.galleza.windmoon;

/**
 * What a download tells its listener: added (with its tag), progress, success, failure, and
 * removal from the manager. Each call does nothing unless overridden.
 */
public abstract class DownloadListener {

    /** The download was asked for under this tag. */
    public void onMessage(String tag) {
    }

    /** Progress or another state change. */
    public void onViewRemoved(DownloadTask task) {
    }

    /** The whole file is on disk. */
    public void onSuccess(DownloadTask task) {
    }

    public void onError(DownloadTask task, String message, Exception e) {
    }

    /** The task left the manager. */
    public void onViewShown(DownloadTask task) {
    }
}
