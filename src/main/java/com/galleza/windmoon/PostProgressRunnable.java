/*
 * Posted to the main looper, it passes one task's onViewRemoved event to the owning
 * DownloadAction's callback.
 */
package com.galleza.windmoon;

class PostProgressRunnable implements Runnable {
    final DownloadListenerAdapter adapter;
    final DownloadTask task;

    PostProgressRunnable(DownloadListenerAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void run() {
        Trace.enter(64692);
        adapter.outer.callback.onViewRemoved(task);
        Trace.exit(64692);
    }
}
