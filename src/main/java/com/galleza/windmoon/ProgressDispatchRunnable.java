/*
 * Carries one upload progress snapshot and, when run, forwards it to the owning request's
 * progressListener if one is set.
 */
package com.galleza.windmoon;

/**
 *
 * 将进度回调放到 ui 线程去执行
 *
 */

class ProgressDispatchRunnable implements Runnable {
    private final RequestProgressListener listener;
    private final long totalBytes;
    private final long elapsed;
    private final long bytesWritten;

    ProgressDispatchRunnable(RequestProgressListener listener, long bytesWritten, long totalBytes, long elapsed) {
        this.listener = listener;
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
        this.elapsed = elapsed;
    }

    @Override
    public void run() {
        AppHooks.enter(71066);
        if (listener.drag.progressListener != null)
            listener.drag.progressListener.onProgress(bytesWritten, totalBytes, bytesWritten * 1.0f / totalBytes, elapsed);
        AppHooks.exit(71066);
    }
}
