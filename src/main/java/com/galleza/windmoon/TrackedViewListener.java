/*
 * Callback base for DownloadTask lifecycle and error events: subclasses must handle add, remove
 * and error, while shown, hidden and message default to doing nothing.
 */
package com.galleza.windmoon;

public abstract class TrackedViewListener {

    public abstract void onViewAdded(DownloadTask view);

    public void onViewShown(DownloadTask view) {
    }

    public void onViewHidden(DownloadTask view) {
    }

    public abstract void onViewRemoved(DownloadTask view);

    public abstract void onError(DownloadTask view, String message, Exception exception);

    public void onMessage(String message) {
    }

    /**
     * Shared listener that ignores every event, usable wherever a non-null listener is expected.
     */
    public static final TrackedViewListener NO_OP = new TrackedViewListener() {
        @Override
        public void onViewAdded(DownloadTask view) {
        }

        @Override
        public void onViewRemoved(DownloadTask view) {
        }

        @Override
        public void onError(DownloadTask view, String message, Exception exception) {
        }
    };
}
