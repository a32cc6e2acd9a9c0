/*
 * Receives upload progress from ProgressRequestBody and posts each event to the main thread as a
 * ProgressDispatchRunnable tied to the request in drag.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;

/**
 *
 * 请求进度监听器，把上传进度转发到主线程
 *
 */

class RequestProgressListener implements ProgressRequestBody.Listener {
    final BaseRequest drag;

    RequestProgressListener(BaseRequest drag) {
        this.drag = drag;
    }

    @Override
    public void onProgress(long bytesWritten, long totalBytes, long speed) {
        AppHooks.enter(71180);
        // A new main-looper Handler is made for each event, and the value received as speed is
        // passed on as elapsed.
        new Handler(Looper.getMainLooper())
                .post(new ProgressDispatchRunnable(this, bytesWritten, totalBytes, speed));
        AppHooks.exit(71180);
    }
}
