/*
 * Runs another Updater's update off the calling thread. Each request is queued on one background
 * thread that every instance shares, and the callback handed to the delegate reposts each state
 * and progress notification to the main looper, so listeners see them on the main thread.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;

import com.huawei.appmarket.component.buoycircle.impl.update.ui.UpdateBean;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncUpdater implements Updater {

    private final Updater delegate;
    /**
     * Static and single-threaded, so update requests from all instances run one after another in
     * the order submitted, and a slow delegate delays every later request.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public AsyncUpdater(Updater update) {
        Checks.checkNotNull(update, "update must not be null.");
        this.delegate = update;
    }

    @Override
    public void flush() {
        // Not queued: flush goes straight to the delegate on the calling thread, so it can run
        // while a queued update is still in progress.
        delegate.flush();
    }

    @Override
    public void update(final UpdateCallback response, final UpdateBean request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The wrapped callback lets the delegate report from this worker thread.
                delegate.update(postToMainThread(response), request);
            }
        });
    }

    // Wraps the callback so that every notification is delivered on the main thread.
    private static UpdateCallback postToMainThread(final UpdateCallback resume) {
        return new UpdateCallback() {
            @Override
            public void onStateChanged(final int status, final UpdateBean request) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The arguments are final captures, so the main-thread call gets the
                        // values as they were when the delegate reported them.
                        resume.onStateChanged(status, request);
                    }
                });
            }

            @Override
            public void onFileProgress(final int bytesRead, final int contentLength,
                                       final int percent, final File file) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resume.onFileProgress(bytesRead, contentLength, percent, file);
                    }
                });
            }
        };
    }

}
