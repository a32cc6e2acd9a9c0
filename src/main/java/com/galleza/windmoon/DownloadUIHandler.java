/*
 * Main-thread Handler that turns a download status message into listener calls. handleMessage
 * unpacks the DownloadInfo in msg.obj and copies its id onto the task. dispatchState then picks
 * the callbacks from the task's status.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * handle downloader ui call back
 *
 */
public class DownloadUIHandler extends Handler {

    private static final String TAG;

    static {
        MethodTrace.enter(64995);
        TAG = DownloadUIHandler.class.getSimpleName();
        MethodTrace.exit(64995);
    }

    /** On the main looper, whichever thread makes it. */
    public DownloadUIHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        MethodTrace.enter(64992);
        DownloadInfo dLInfo = (DownloadInfo) msg.obj;
        // msg.obj must be a DownloadInfo; a null obj is only logged.
        if (dLInfo == null) {
            Log.e(TAG, "DownloadUIHandler DownloadInfo null");
            MethodTrace.exit(64992);
            return;
        }
        DownloadTask task = dLInfo.task;
        if (task != null) {
            task.setId(dLInfo.id);
        }
        String path = dLInfo.path;
        Exception e = dLInfo.error;
        // The id is copied before this check, so it is set even when no listener receives the
        // update.
        if (task == null || task.getListener() == null) {
            MethodTrace.exit(64992);
            return;
        }
        dispatchState(task, path, e);
        MethodTrace.exit(64992);
    }

    private void dispatchState(DownloadTask task, String path, Exception e) {
        MethodTrace.enter(64993);
        // Statuses 0–3 only call onViewRemoved. Status 4 adds onSuccess, and status 5 adds onError
        // with the path and exception. Both then clear the listener, so a later message for the
        // same task stops at the null-listener check. Other values do nothing.
        switch (task.getStatus()) {
            case 0:
            case 1:
            case 2:
            case 3:
                task.getListener().onViewRemoved(task);
                break;
            case 4:
                task.getListener().onViewRemoved(task);
                task.getListener().onSuccess(task);
                task.setListener(null);
                break;
            case 5:
                task.getListener().onViewRemoved(task);
                task.getListener().onError(task, path, e);
                task.setListener(null);
                break;
            default:

                break;
        }
        MethodTrace.exit(64993);
    }

    public static class DownloadInfo {
        public DownloadTask task;
        public int id;
        public String path;
        public Exception error;
    }
}
