/*
 * Runs one in-app file download for a single entry, reporting each state change to a handler.
 * start() first gets the content length from a connection thread when totalLength is not positive,
 * then startDownload() either reuses a finished file already on record or runs one DownloadWorker
 * from currentLength. Worker and connector callbacks arrive on other threads and update the shared
 * entry's status, currentLength and percent. The per-worker callbacks hold the instance lock and
 * record each worker's end state in workerStates, deciding the overall result only once every
 * worker has reached a matching state. pause(), resume() and cancel() set volatile flags, then act
 * on the connector and workers.
 */
package cn.jpush.android.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.ad.Md5Utils;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;

import com.galleza.windmoon.MethodTracer;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 应用内下载任务
 */
public class InAppDownloadTask implements UrlConnectThread.ConnectListener, DownloadWorker.DownloadListener {
    /**
     * Passed to the executor, the download config store and reporting. It is not used to build
     * files directly.
     */
    private Context context;
    /**
     * Mutable entry shared with every callback and sent as the message payload. The receiver gets
     * this same object, not a snapshot, so it sees later changes too.
     */
    private final InAppDownloadEntry task;
    /**
     * Stays null until startSingleThreadDownload runs. resume() relies on null meaning the
     * download never started.
     */
    private DownloadWorker[] workers;
    // 状态码：2 连接中，3 下载中，4 已暂停，6 已取消，7 已完成，8 下载失败
    private int[] workerStates;
    /**
     * Stays null unless start() had to request the content length.
     */
    private UrlConnectThread connector;
    /**
     * Volatile because pause() and cancel() set these on the caller's thread, while
     * onError(String) reads them on the connector's thread.
     */
    private volatile boolean paused = false;
    private volatile boolean canceled = false;
    /**
     * Time in milliseconds of the last percent recalculation in onProgress. Starting at 0 makes
     * the first progress call always recalculate.
     */
    private long lastUpdateTime = 0;
    private final Handler handler;

    public InAppDownloadTask(Context context, InAppDownloadEntry task, Handler handler) {
        this.task = task;
        this.handler = handler;
        this.context = context;
    }

    /**
     * Posts a message with what set to the flag and obj set to the task. The codes used here are 1
     * started, 2 progress, 3 paused, 4 completed, 5 failed, 6 connecting, 7 paused or cancelled,
     * and 9 already downloaded. The caller then sleeps 10 ms. When called from a synchronized
     * callback, that sleep also delays other callbacks.
     */
    private void notifyUpdate(InAppDownloadEntry task, int flag) {
        MethodTracer.methodIn(64370);
        try {
            Message message = handler.obtainMessage();
            message.what = flag;
            message.obj = task;
            handler.sendMessage(message);
            Thread.sleep(10);
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[notifyUpdate] error, " + e.getMessage());
        }
        MethodTracer.methodOut(64370);
    }

    /**
     * Returns true only if the file exists, its size equals totalLength, and the saved config maps
     * the MD5 of the URL to an entry with the same path. Any exception gives false, so a download
     * proceeds.
     */
    private boolean checkApkDownloadAlready(InAppDownloadEntry task) {
        MethodTracer.methodIn(64378);
        boolean alreadyDownload = false;
        if (task != null) {
            try {
                String downloadPath = task.getFilePath();
                File saveFile = new File(downloadPath);
                // A partial file, such as 400 bytes when totalLength is 1000, fails here and skips
                // the config lookup.
                boolean isDownloadFinished = saveFile.exists() && saveFile.length() == task.totalLength;
                if (isDownloadFinished) {
                    String keyUrl = Md5Utils.getMd5(task.downloadUrl);
                    LinkedHashMap<String, InAppDownloadEntry> downloadedTasks = DownloadConfig.loadDownloadConfigs(context);
                    InAppDownloadEntry t = downloadedTasks.get(keyUrl);
                    if (t != null) {
                        Logger.d("InAppDownloadTask", "[checkApkDownloadAlready] keyURL(md5): " + keyUrl
                                + ", cacheDownloadPath: " + t.getFilePath());
                        alreadyDownload = downloadPath.equals(t.getFilePath());
                    }
                }
            } catch (Throwable e) {
                Logger.w("InAppDownloadTask", "[checkApkDownloadAlready] error, " + e.getMessage());
            }
        }
        MethodTracer.methodOut(64378);
        return alreadyDownload;
    }

    /**
     * Errors are only logged here. The task status stays 3 even if the worker never gets
     * submitted.
     */
    private void startSingleThreadDownload() {
        MethodTracer.methodIn(64374);
        try {
            task.status = 3;
            notifyUpdate(task, 1);
            workers = new DownloadWorker[1];
            // The worker range starts at currentLength, so a task with saved progress continues
            // from it rather than from zero.
            workers[0] = new DownloadWorker(task, 0, task.currentLength, task.totalLength, this);
            // Assigned before the worker is submitted, so callbacks never see a null array. Each
            // slot starts at 0, which matches none of the state codes.
            workerStates = new int[1];
            JCoreHelper.futureExecutor(context, workers[0]);
            ReportHelper.report(task.messageId, 1239, context);
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[startSingleThreadDownload] download failed, " + e.getMessage());
        }
        MethodTracer.methodOut(64374);
    }

    /**
     * Needs totalLength to be set beforehand, since both the finished-file check and the worker
     * range read it.
     */
    private void startDownload() {
        MethodTracer.methodIn(64375);
        try {
            boolean isDownloaded = checkApkDownloadAlready(task);
            if (isDownloaded) {
                // On this path no worker is created and workers stays null.
                task.status = 7;
                task.percent = 100;
                ReportHelper.report(task.messageId, 1264, context);
                notifyUpdate(task, 9);
                Logger.d("InAppDownloadTask", "apk file download already, use install directory, path: " + task.getFilePath());
            } else {
                startSingleThreadDownload();
            }
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[startDownload] error, " + e.getMessage());
        }
        MethodTracer.methodOut(64375);
    }

    /**
     * 开始下载
     */
    public void start() {
        MethodTracer.methodIn(64369);
        try {
            // A known length, for example from a restored entry, skips the connection request
            // entirely.
            if (task.totalLength > 0) {
                Logger.d("InAppDownloadTask", "no need to request content length!");
                startDownload();
            } else {
                Logger.d("InAppDownloadTask", "start download, first to get download file length");
                task.status = 2;
                notifyUpdate(task, 6);
                // The connector reports back through onConnected or onError(String).
                connector = new UrlConnectThread(task.downloadUrl, this);
                JCoreHelper.futureExecutor(context, connector);
            }
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[start] download start error, " + e.getMessage());
        }
        MethodTracer.methodOut(64369);
    }

    @Override
    public void onCompleted(int index) {
        synchronized (this) {
            MethodTracer.methodIn(64386);
            Logger.d("InAppDownloadTask", "download completed");
            try {
                workerStates[index] = 7;
                // 检查是否所有下载线程都已完成
                boolean allCompleted = true;
                for (int j = 0; j < workerStates.length; j++) {
                    if (workerStates[j] != 7) {
                        allCompleted = false;
                        break;
                    }
                }
                if (allCompleted) {
                    boolean isOk = !(task.totalLength > 0 && task.currentLength != task.totalLength);
                    if (isOk) {
                        task.status = 7;
                        task.percent = 100;
                        notifyUpdate(task, 4);
                        ReportHelper.report(task.messageId, 1245, context);
                        Logger.d("InAppDownloadTask", "download completed, file is ok");
                        LinkedHashMap<String, InAppDownloadEntry> configList = DownloadConfig.loadDownloadConfigs(context);
                        String keyUrl = Md5Utils.getMd5(task.downloadUrl);
                        // The record is written only when none exists for this URL, so an entry
                        // already saved is never overwritten.
                        if (!configList.containsKey(keyUrl)) {
                            configList.put(keyUrl, task);
                            DownloadConfig.saveDownloadConfigs(context, configList);
                        }
                    } else {
                        task.status = 8;
                        task.resetProgress();
                        notifyUpdate(task, 5);
                        Logger.w("InAppDownloadTask", "download completed, file is error, reset it");
                        ReportHelper.report(task.messageId, 1244, context);
                    }
                }
            } catch (Throwable e) {
                Logger.w("InAppDownloadTask", "[onDownloadCompleted] error, " + e.getMessage());
            }
            MethodTracer.methodOut(64386);
        }
    }

    @Override
    public void onProgress(int index, int progress, boolean notify) {
        synchronized (this) {
            MethodTracer.methodIn(64383);
            try {
                task.currentLength += progress;
                long now = System.currentTimeMillis();
                if (now - lastUpdateTime > 1000) {
                    lastUpdateTime = now;
                    task.percent = (int) ((task.currentLength * 100L) / task.totalLength);
                    if (task.percent % 20 == 0) {
                        Logger.i("InAppDownloadTask", "download progress update, progress: "
                                + progress + ", percent: " + task.percent + ", update: " + notify);
                    }
                    // The notify argument decides whether the recomputed percent is posted. When
                    // it is false, percent and lastUpdateTime still change.
                    if (notify) {
                        notifyUpdate(task, 2);
                    }
                }
            } catch (Throwable e) {
                Logger.w("InAppDownloadTask", "[onProgressChanged] error, " + e.getMessage());
            }
            MethodTracer.methodOut(64383);
        }
    }

    @Override
    public void onError(int index, String error) {
        synchronized (this) {
            MethodTracer.methodIn(64388);
            Logger.w("InAppDownloadTask", "[onDownloadError] error:" + error);
            try {
                workerStates[index] = 8;
                // 检查是否所有下载线程都已结束
                boolean allEnded = true;
                for (int j = 0; j < workerStates.length; j++) {
                    if (workerStates[j] != 7
                            && workerStates[j] != 8) {
                        allEnded = false;
                        // 停止尚未结束的线程
                        workers[j].cancelByError();
                        break;
                    }
                }
                if (allEnded) {
                    task.status = 8;
                    notifyUpdate(task, 5);
                    ReportHelper.report(task.messageId, 1244, context);
                }
            } catch (Throwable e) {
                Logger.w("InAppDownloadTask", "[onDownloadError] process error: " + e.getMessage());
            }
            MethodTracer.methodOut(64388);
        }
    }

    @Override
    public void onError(String error) {
        MethodTracer.methodIn(64381);
        try {
            boolean connectError = !paused && !canceled;
            if (connectError) {
                task.status = 8;
                notifyUpdate(task, 5);
                Logger.w("InAppDownloadTask", "connect failed, error: " + error);
            } else {
                task.status = paused ? 4 : 6;
                notifyUpdate(task, 7);
                Logger.d("InAppDownloadTask", "user pause or cancel download, isPause: "
                        + paused + ", isCanceled: " + canceled);
            }
            ReportHelper.report(task.messageId, 1260, context);
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[onConnectFailed] error, " + e.getMessage());
        }
        MethodTracer.methodOut(64381);
    }

    @Override
    public void onConnected(boolean supportRange, int contentLength) {
        MethodTracer.methodIn(64379);
        Logger.d("InAppDownloadTask", "connect success, start download, fileSize: " + contentLength);
        try {
            ReportHelper.report(task.messageId, 1261, context);
            task.totalLength = contentLength;
            task.isSupportRange = supportRange;
            startDownload();
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[onConnectSuccess] error, " + e.getMessage());
        }
        MethodTracer.methodOut(64379);
    }

    /**
     * 暂停下载
     */
    public void pause() {
        MethodTracer.methodIn(64371);
        try {
            // Set before cancelling the connector so that onError(String) treats the resulting
            // error as a pause.
            paused = true;
            if (connector != null && connector.isRunning()) {
                connector.cancel();
            }
            if (workers != null && workers.length > 0) {
                for (DownloadWorker worker : workers) {
                    if (worker != null && worker.isDownloading()) {
                        worker.pause();
                        // Only the status is set here. Flag 3 is posted later, from onPaused, once
                        // every worker confirms.
                        task.status = 4;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[pause] pause download failed, " + e.getMessage());
        }
        MethodTracer.methodOut(64371);
    }

    @Override
    public void onPaused(int index) {
        synchronized (this) {
            MethodTracer.methodIn(64390);
            try {
                workerStates[index] = 4;
                boolean allPaused = true;
                for (int j = 0; j < workerStates.length; j++) {
                    if (workerStates[j] != 7
                            && workerStates[j] != 4) {
                        allPaused = false;
                        break;
                    }
                }
                if (allPaused) {
                    Logger.i("InAppDownloadTask", "download pause, index: " + index);
                    task.status = 4;
                    notifyUpdate(task, 3);
                }
            } catch (Throwable e) {
                Logger.w("InAppDownloadTask", "[onDownloadPaused] error, " + e.getMessage());
            }
            MethodTracer.methodOut(64390);
        }
    }

    /**
     * 继续下载
     */
    public void resume() {
        MethodTracer.methodIn(64372);
        try {
            paused = false;
            // When nothing has started, or a length request ended without workers, the whole flow
            // restarts through start(). That call may create workers, which the loop below then
            // checks.
            if (workers == null && (connector == null || !connector.isRunning())) {
                start();
            }
            if (workers != null && workers.length > 0) {
                for (DownloadWorker worker : workers) {
                    if (worker != null && worker.isPaused()) {
                        worker.resume();
                        // Unlike pause(), no message is posted here. The next progress callback
                        // reports the change.
                        task.status = 3;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[resume] resume download failed, " + e.getMessage());
        }
        MethodTracer.methodOut(64372);
    }

    @Override
    public void onCancelled(int index) {
        synchronized (this) {
            MethodTracer.methodIn(64391);
            try {
                workerStates[index] = 6;
                boolean allCanceled = true;
                for (int j = 0; j < workerStates.length; j++) {
                    if (workerStates[j] != 7
                            && workerStates[j] != 6) {
                        allCanceled = false;
                        break;
                    }
                }
                if (allCanceled) {
                    Logger.i("InAppDownloadTask", "download cancel, index: " + index);
                    task.status = 6;
                    task.resetProgress();
                    notifyUpdate(task, 7);
                    ReportHelper.report(task.messageId, 1243, context);
                }
            } catch (Throwable e) {
                Logger.w("InAppDownloadTask", "[onDownloadCanceled] error, " + e.getMessage());
            }
            MethodTracer.methodOut(64391);
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        MethodTracer.methodIn(64373);
        try {
            // Set before cancelling the connector so that onError(String) reports cancellation,
            // not failure. Workers that are paused are cancelled as well as those downloading.
            canceled = true;
            if (connector != null && connector.isRunning()) {
                connector.cancel();
            }
            if (workers != null && workers.length > 0) {
                for (DownloadWorker worker : workers) {
                    if (worker != null && (worker.isDownloading() || worker.isPaused())) {
                        worker.cancel();
                        task.status = 6;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.w("InAppDownloadTask", "[cancel] cancel download failed, " + e.getMessage());
        }
        MethodTracer.methodOut(64373);
    }

    @Override
    public void onRetry(int index) {
        synchronized (this) {
            MethodTracer.methodIn(64393);
            try {
                workerStates[index] = 6;
                boolean allPrepared = true;
                for (int j = 0; j < workerStates.length; j++) {
                    if (workerStates[j] != 7
                            && workerStates[j] != 6) {
                        allPrepared = false;
                        break;
                    }
                }
                if (allPrepared) {
                    Logger.i("InAppDownloadTask", "connect error, try download again, index: " + index);
                    task.status = 3;
                    boolean isUnSupportBreakpoint = !task.isSupportRange || !task.isUseRange;
                    if (isUnSupportBreakpoint) {
                        task.resetProgress();
                    } else {
                        notifyUpdate(task, 2);
                    }
                }
            } catch (Throwable e) {
                Logger.w("InAppDownloadTask", "[onDownloadTryAgain] error, " + e.getMessage());
            }
            MethodTracer.methodOut(64393);
        }
    }
}
