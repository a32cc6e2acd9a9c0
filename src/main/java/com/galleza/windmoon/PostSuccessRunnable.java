/*
 * Posted to the main looper, it passes one task's onSuccess event to the owning DownloadAction's
 * callback.
 */
package com.galleza.windmoon;

class PostSuccessRunnable implements Runnable {
    final DownloadListenerAdapter adapter;
    final DownloadTask task;
    PostSuccessRunnable(DownloadListenerAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void run() {
        Trace.enter(64694);
        adapter.outer.callback.onSuccess(task);
        Trace.exit(64694);
    }
}
