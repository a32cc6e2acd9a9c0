/*
 * Carries one error event, meaning task, message and exception. When the main looper runs it, the
 * event goes to the onError of the owning DownloadAction's callback.
 */
package com.galleza.windmoon;

class PostErrorRunnable implements Runnable {
    final DownloadListenerAdapter adapter;
    final DownloadTask task;
    final String message;
    final Exception exception;
    PostErrorRunnable(DownloadListenerAdapter adapter, DownloadTask task, String message, Exception exception) {
        this.adapter = adapter;
        this.task = task;
        this.message = message;
        this.exception = exception;
    }

    @Override
    public void run() {
        Trace.enter(64695);
        adapter.outer.callback.onError(task, message, exception);
        Trace.exit(64695);
    }
}
