/*
 * Manages in-app APK downloads as one shared instance: start commands arrive as Bundles, are
 * parsed into entries and routed to add, pause, resume or cancel. Running tasks sit in
 * downloadTasks keyed by download URL, and the add path starts one only when none is running, so
 * later entries wait in the FIFO waitQueue. Each task reports back through Messages to a
 * NotifyHandler on a background HandlerThread, which installs finished APKs, drops the done task,
 * starts the next queued entry and shows or cancels the notification. A Wi-Fi connection also
 * starts the next queued entry when nothing runs. Successful installs are kept in installedPkgs,
 * keyed by the MD5 of the package name and written to a JSON cache file, so a package-installed
 * callback within ten minutes is reported and its file deleted, while older records are reported
 * as failed and dropped.
 */
package cn.jpush.android.download2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.report.ActionReporter;
import cn.jpush.android.utils.FileUtils;
import cn.jpush.android.utils.IoUtils;
import cn.jpush.android.utils.Md5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class InAppDownloadServiceHelper {

    private static final String TAG = "InAppDownloadServiceHelper";
    // installs older than this (ms) are treated as failed
    private static final long INSTALL_TIME_LIMIT = 600000L;
    /**
     * Name of the cache file that holds installedPkgs as one JSON object; it is read once in the
     * constructor and fully rewritten on each change.
     */
    private static final String INSTALL_PKG_CFG_NAME = "pkg.cfg.cache";
    /**
     * The four action values matched against the "download_action" Bundle string; any other value
     * is ignored.
     */
    private static final String ACTION_ADD = "download_add";
    private static final String ACTION_PAUSE = "download_pause";
    private static final String ACTION_RESUME = "download_resume";
    private static final String ACTION_CANCEL = "download_cancel";

    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile InAppDownloadServiceHelper instance;

    private Context context;
    /**
     * Running tasks keyed by download URL; the same URL cannot be added twice while its task is
     * here.
     */
    private HashMap<String, InAppDownloadTask> downloadTasks;
    /**
     * Entries waiting for the running task to finish or for Wi-Fi; remove and contains match
     * through the entry's equals.
     */
    private LinkedBlockingQueue<InAppDownloadEntry> waitQueue;
    /**
     * Install records keyed by the MD5 of the package name; insertion order is kept, so the saved
     * JSON lists records in the order they were added.
     */
    private LinkedHashMap<String, InAppDownloadEntry> installedPkgs;
    private Handler handler;

    /**
     * Runs once per process; the install cache is read from disk on the calling thread before the
     * handler exists.
     */
    private InAppDownloadServiceHelper(Context context) {

        this.context = context;
        downloadTasks = new HashMap<>();
        waitQueue = new LinkedBlockingQueue<>();
        installedPkgs = loadInstallPkgInfo(context);
        Handler curHandler = null;
        try {
            HandlerThread thread = new HandlerThread("jg_thread_data_watcher");
            thread.start();
            // Falls back to the main looper when the thread has no looper or creating it throws,
            // so handler is never null.
            curHandler = new NotifyHandler(thread.getLooper() == null ? Looper.getMainLooper() : thread.getLooper());
        } catch (Throwable t) {
            Logger.w(TAG, "create handler failed,error: " + t.getMessage());
            curHandler = new NotifyHandler(Looper.getMainLooper());
        }
        handler = curHandler;
    }

    /**
     * Returns null when the bundle is null, when message_id or download_url is empty, or when
     * building throws; missing booleans read as false and a missing status as 0.
     */
    public static InAppDownloadEntry parseDownloadEntry(Context context, Bundle bundle) {
        if (null == bundle)
            return null;

        try {
            String messageId = bundle.getString("message_id");
            String appName = bundle.getString("app_name");
            String appIcon = bundle.getString("app_icon");
            String appPkgName = bundle.getString("app_pkg_name");
            String downloadUrl = bundle.getString("download_url");
            boolean swipeCancel = bundle.getBoolean("swipe_cancel");
            boolean useRange = bundle.getBoolean("use_range");
            int status = bundle.getInt("download_status");

            if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(downloadUrl)) {
                return null;
            }

            InAppDownloadEntry target = InAppDownloadEntry.newBuilder()
                    .setMessageId(messageId)
                    .setAppIcon(appIcon)
                    .setAppName(appName)
                    .setDownloadUrl(downloadUrl)
                    .setAppPkgName(appPkgName)
                    .setUseRange(useRange)
                    .setStatus(status)
                    .setCanSwipeCancel(swipeCancel)
                    .build();

            Logger.d(TAG, "get Intent: parse download entry success: " + target.toJson());
            return target;
        } catch (Throwable t) {
            Logger.w(TAG, "parse download entry from bundle failed, " + t.getMessage());
        }

        return null;
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static InAppDownloadServiceHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (InAppDownloadServiceHelper.class) {
                if (null == instance) {
                    instance = new InAppDownloadServiceHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reacts only to CONNECTIVITY_ACTION with an available network; a mobile connection is logged
     * but starts nothing, only Wi-Fi pulls a waiting entry.
     */
    public void onNetworkChanged(Intent intent) {

        try {
            if (null == intent) {
                return;
            }

            String action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
                return;

            NetworkInfo net_info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (null == net_info || !net_info.isAvailable()) {
                Logger.d(TAG, "no network connect");
                return;
            }

            int netType = net_info.getType();
            Logger.d(TAG, "connect change, " + netType + "--" + net_info.getTypeName());
            if (netType == ConnectivityManager.TYPE_WIFI) {
                startNextWaitTask();
            }
        } catch (Throwable t) {
            Logger.w(TAG, "network state listen error, " + t.getMessage());
        }
    }

    /**
     * Synchronized on the helper, so commands run one at a time and never overlap the other
     * synchronized methods or the handler's task-done step.
     */
    public synchronized void handleStartCommand(Bundle bundle) {

        try {
            if (null == bundle) {
                Logger.w(TAG, "[startCommand] bundle is null");
                return;
            }

            String action = bundle.getString("download_action");
            InAppDownloadEntry downloadEntry = parseDownloadEntry(context, bundle);
            // A valid entry with no action is reported before returning, but a missing entry alone
            // is only logged.
            if (null == downloadEntry || null == action) {

                Logger.w(TAG, "start command occur null, action: " + action + ", entry: " + downloadEntry);
                if (null != downloadEntry) {
                    ActionReporter.report(context, "startCommand", downloadEntry.messageId);
                }
                return;
            }

            switch (action) {

                case ACTION_ADD: {
                    addDownloadTask(downloadEntry);
                    break;
                }
                case ACTION_PAUSE: {
                    pauseDownload(downloadEntry);
                    break;
                }
                case ACTION_RESUME: {
                    resumeDownload(downloadEntry);
                    break;
                }
                case ACTION_CANCEL: {
                    cancelDownload(downloadEntry);
                    break;
                }
            }

        } catch (Throwable t) {
            Logger.w(TAG, "[startCommand] service handle action failed, " + t.getMessage());
        }
    }

    /**
     * Completes an install record: only a record made within INSTALL_TIME_LIMIT is reported and
     * removed, and its downloaded file deleted. Example: recorded at t, callback at t+599999 is
     * reported; at t+600001 it is ignored here and left for checkTimeoutInstallTasks to expire.
     */
    public synchronized void onApkInstalled(String installPkgName) {

        try {
            if (TextUtils.isEmpty(installPkgName)) {
                return;
            }

            String installPkgMd5 = Md5Utils.md5(installPkgName);
            if (TextUtils.isEmpty(installPkgMd5)) {
                Logger.w(TAG, "packageName md5 is null, pkgName: " + installPkgName);
                return;
            }

            InAppDownloadEntry installEntry = installedPkgs.get(installPkgMd5);
            if (null == installEntry)
                return;

            String messageId = installEntry.messageId;
            long installTime = installEntry.installTime;
            Logger.d(TAG, "new apk installed, installPkgName: " + installPkgName + ", messageId: " + messageId);
            if (System.currentTimeMillis() - installTime <= INSTALL_TIME_LIMIT) {
                ReportHelper.report(messageId, 1247, this.context);
                installedPkgs.remove(installPkgMd5);

                String cachePath = installEntry.getFilePath();
                if (!TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
                    new File(cachePath).delete();
                    Logger.d(TAG, "p: " + installPkgName + " installed, d cache, path: " + cachePath);
                }
                // Saved only on the reporting path, since nothing changes otherwise.
                saveInstallPkgInfo(this.context, installedPkgs);
            }
        } catch (Throwable t) {
            Logger.w(TAG, "[onApkInstalledCallback] install apk packageName: " + installPkgName + " success, report failed, " + t.getMessage());
        }
    }

    /**
     * Stores the record under the MD5 of the second argument, while the entry's appPkgName keeps
     * the argument as given; nothing is stored if the MD5 is empty.
     */
    public synchronized void recordInstallPackage(String messageId, String installPkgMd5) {

        try {
            Logger.d(TAG, "save install package info, messageId: " + messageId + ", md5PkgName: " + installPkgMd5);
            InAppDownloadEntry entry = new InAppDownloadEntry();
            entry.messageId = messageId;
            entry.appPkgName = installPkgMd5;
            entry.installTime = System.currentTimeMillis();
            String md5PkgName = Md5Utils.md5(installPkgMd5);
            if (!TextUtils.isEmpty(md5PkgName)) {
                installedPkgs.put(md5PkgName, entry);
                saveInstallPkgInfo(this.context, installedPkgs);
            }
        } catch (Throwable t) {
            Logger.w(TAG, "[saveInstallPkgInfo] failed, err: " + t.getMessage());
        }
    }


    /**
     * Runs on the watcher thread; msg.obj must be an InAppDownloadEntry, and a wrong type is
     * caught by the outer catch.
     */
    class NotifyHandler extends Handler {

        public NotifyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            try {
                InAppDownloadEntry data = (InAppDownloadEntry) msg.obj;
                // other codes keep the notification showing
                boolean hasNext = true;
                switch (msg.what) {
                    case 4: {
                        installApk(context, data);
                        hasNext = onDownloadTaskDone(data);
                        break;
                    }
                    case 5:
                    case 7: {
                        hasNext = onDownloadTaskDone(data);
                        break;
                    }
                    case 9: {
                        installApk(context, data);
                        hasNext = onDownloadTaskDone(data);
                        break;
                    }
                }

                // When finishing started no next task, the notification is cancelled; otherwise it
                // is shown again with the message's entry, not the newly started one.
                if (hasNext) {
                    DownloadNotifier.getInstance(context).showNotification(data);
                } else {
                    DownloadNotifier.getInstance(context).cancelNotification();
                }
            } catch (Throwable t) {
                Logger.w(TAG, "handle notify action failed, " + t.getMessage());
            }
        }
    }

    /**
     * Frees the slot by URL and starts the oldest waiting entry; returns false when the queue was
     * empty, which tells the handler to cancel the notification.
     */
    private synchronized boolean onDownloadTaskDone(InAppDownloadEntry entry) {

        downloadTasks.remove(entry.downloadUrl);
        InAppDownloadEntry nextTask = waitQueue.poll();
        boolean hasNext = nextTask != null;
        if (hasNext) {
            startDownloadTask(nextTask);
        }
        return hasNext;
    }

    /**
     * Starts a waiting entry only when no task runs, so a Wi-Fi event never adds a second
     * concurrent download.
     */
    private synchronized void startNextWaitTask() {

        if (downloadTasks.size() == 0) {
            InAppDownloadEntry data = waitQueue.poll();
            if (null != data) {
                Logger.d(TAG, "start wait task, url: " + data.downloadUrl);
                startDownloadTask(data);
            }
        }
    }

    /**
     * Not synchronized as a whole: the install call runs unlocked and only the cache update takes
     * the helper's lock. Reports 1255 when ApkInstaller.install returns true and 1246 when it
     * returns false or anything throws; no report is sent when data or context is null.
     */
    private void installApk(Context context, InAppDownloadEntry data) {

        String messageId = "";
        boolean isInstall = false;
        try {
            if (null != context && null != data) {
                // Taken before installing so a later exception still reports the failure for this
                // message.
                messageId = data.messageId;
                // Expired records are purged first so the new one is not saved beside stale ones.
                checkTimeoutInstallTasks();
                File tmpFile = new File(data.getFilePath());
                Logger.d(TAG, "start install apk, path: " + tmpFile.getAbsolutePath());
                isInstall = ApkInstaller.install(context, tmpFile.getAbsolutePath());
                if (isInstall) {
                    data.installTime = System.currentTimeMillis();
                    String md5PkgName = Md5Utils.md5(data.appPkgName);
                    synchronized (this) {
                        if (!TextUtils.isEmpty(md5PkgName)) {
                            installedPkgs.put(md5PkgName, data);
                            saveInstallPkgInfo(context, installedPkgs);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger.w(TAG, "install apk error, " + t.getMessage());
        }

        if (!TextUtils.isEmpty(messageId)) {
            ReportHelper.report(messageId, isInstall ? 1255 : 1246, this.context);
        }
    }

    /**
     * Expires records older than INSTALL_TIME_LIMIT, reporting each as 1246. Example: a record 11
     * minutes old exceeds 600000 ms and is removed. The iterator's remove avoids
     * ConcurrentModificationException, and the file is rewritten once, only if something was
     * removed.
     */
    private synchronized void checkTimeoutInstallTasks() {
        try {
            Iterator<Map.Entry<String, InAppDownloadEntry>> ite = installedPkgs.entrySet().iterator();
            boolean needSave = false;
            while (ite.hasNext()) {
                Map.Entry<String, InAppDownloadEntry> entry = ite.next();
                InAppDownloadEntry data = entry.getValue();
                if (null != data && (System.currentTimeMillis() - data.installTime) > INSTALL_TIME_LIMIT) {
                    ite.remove();
                    needSave = true;
                    ReportHelper.report(data.messageId, 1246, this.context);
                }
            }
            if (needSave) {
                saveInstallPkgInfo(this.context, installedPkgs);
            }
        } catch (Throwable t) {
            Logger.w(TAG, "check timeout install task failed, " + t.getMessage());
        }
    }

    /**
     * Rewrites the whole file as one JSON object of key to entry JSON; if getFile returns null
     * nothing is written, and errors are only logged, leaving memory and file apart.
     */
    private static void saveInstallPkgInfo(Context context, LinkedHashMap<String, InAppDownloadEntry> info) {
        try {
            File file = FileUtils.getFile(context, INSTALL_PKG_CFG_NAME);
            if (null != file) {
                JSONObject obj = new JSONObject();
                for (Map.Entry<String, InAppDownloadEntry> entry : info.entrySet()) {
                    InAppDownloadEntry data = entry.getValue();
                    JSONObject item = new JSONObject(data.toJson());
                    obj.put(entry.getKey(), item);
                }
                Logger.d(TAG, "[saveInstallPkgInfo] install-pkg config info: " + obj.toString());
                FileUtils.writeString(file.getAbsolutePath(), obj.toString());
            }
        } catch (Throwable t) {
            Logger.w(TAG, "save install-pkg config to file failed. error: " + t.getMessage());
        }
    }

    /**
     * Rebuilds the map from the cache file, computing each key again as the MD5 of the entry's
     * appPkgName instead of using the stored key. Entries that fail to parse or hash are skipped;
     * a read or JSON error is logged and the entries read so far are returned.
     */
    private static LinkedHashMap<String, InAppDownloadEntry> loadInstallPkgInfo(Context context) {
        LinkedHashMap<String, InAppDownloadEntry> cache = new LinkedHashMap<>();
        if (null == context) {
            Logger.w(TAG, "unexcepted , context is null");
            return cache;
        }

        String logText = "";
        FileInputStream is = null;
        try {
            File file = FileUtils.getFile(context, INSTALL_PKG_CFG_NAME);
            if (null != file && file.exists()) {
                is = new FileInputStream(file);
                // Bytes are decoded with the platform default charset.
                byte[] data = IoUtils.readBytes(is);
                JSONObject obj = new JSONObject(new String(data));
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject item = obj.getJSONObject(key);
                    InAppDownloadEntry entry = InAppDownloadEntry.parse(item.toString());
                    if (null != entry) {
                        String md5Pkg = Md5Utils.md5(entry.appPkgName);
                        if (!TextUtils.isEmpty(md5Pkg)) {
                            cache.put(md5Pkg, entry);
                            logText += entry.toJson();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger.w(TAG, "load install package info error:" + t.getMessage());
        } finally {
            IoUtils.closeQuietly((Closeable) is);
        }

        Logger.d(TAG, "read pkg-info config: " + logText);
        return cache;
    }

    /**
     * A running task is cancelled and the next waiting entry started, without a report. An entry
     * that is not running is taken off the queue, marked status 6 and reported as 1243; if no task
     * runs at all, every other waiting entry is dropped as well.
     */
    private void cancelDownload(InAppDownloadEntry data) {

        try {
            if (null != data) {
                boolean isRunning = true;
                // Removing before cancel frees the slot, so startNextWaitTask sees zero running
                // tasks and can start the next entry.
                InAppDownloadTask curTask = downloadTasks.remove(data.downloadUrl);
                if (null != curTask) {
                    curTask.cancel();
                    startNextWaitTask();
                } else {
                    isRunning = false;
                    waitQueue.remove(data);
                    data.status = 6;
                    if (downloadTasks.size() == 0) {
                        Iterator<InAppDownloadEntry> ite = waitQueue.iterator();
                        for (; ite.hasNext(); ) {
                            ite.next();
                            ite.remove();
                        }
                    }
                }
                Logger.d(TAG, "[cancelDownload]***Task Size:" + downloadTasks.size() + "***Waiting Queue:" + waitQueue.size());
                if (!isRunning) {
                    ReportHelper.report(data.messageId, 1243, this.context);
                }
            }
        } catch (Throwable t) {
            Logger.w(TAG, "cancel download failed, " + t.getMessage());
        }
    }

    /**
     * Resumes the running task for this URL if one exists; otherwise the entry goes through the
     * add path, which skips it if already queued.
     */
    private void resumeDownload(InAppDownloadEntry data) {

        InAppDownloadTask curTask = downloadTasks.get(data.downloadUrl);
        if (null != curTask) {
            curTask.resume();
        } else {
            addDownloadTask(data);
        }
    }

    /**
     * A paused entry that is not running leaves the queue and gets status 4, so it is not started
     * until added again.
     */
    private void pauseDownload(InAppDownloadEntry data) {

        InAppDownloadTask curTask = downloadTasks.get(data.downloadUrl);
        if (null != curTask) {
            curTask.pause();
        } else {
            waitQueue.remove(data);
            data.status = 4;
        }
    }

    /**
     * Skips duplicates, then starts the entry at once only when nothing runs and its status is not
     * 1. An entry arriving with status 1 is queued even when the slot is free, and starts only
     * after a task finishes or Wi-Fi connects. Queued entries are set to status 1.
     */
    private void addDownloadTask(InAppDownloadEntry data) {

        try {
            if (isTaskExists(data))
                return;

            // only one download runs at a time, the rest wait in the queue
            if ((downloadTasks.size() < 1) && (data.status != 1)) {
                startDownloadTask(data);
            } else {
                waitQueue.offer(data);
                data.status = 1;
                Logger.d(TAG, "task numb more max numb, new task wait to download, waitQueueSize: " + waitQueue.size());
            }

            // The notification shows the new entry only while at most one task is registered.
            if (downloadTasks.size() <= 1) {
                DownloadNotifier.getInstance(context).showNotification(data);
            }
        } catch (Throwable t) {
            Logger.w(TAG, "add download to task queue error, " + t.getMessage());
        }
    }

    /**
     * The task is put in downloadTasks before start so its URL counts as running from that moment;
     * it gets the shared handler for its progress and result messages.
     */
    private void startDownloadTask(InAppDownloadEntry data) {

        InAppDownloadTask task = new InAppDownloadTask(context, data, handler);
        downloadTasks.put(data.downloadUrl, task);
        task.start();
    }

    /**
     * A running task is matched by URL, a queued one by entry equality.
     */
    private boolean isTaskExists(InAppDownloadEntry data) {

        if (null != downloadTasks.get(data.downloadUrl)) {
            Logger.d(TAG, "download task find the downloadUrl: " + data.downloadUrl);
            return true;
        } else if (waitQueue.contains(data)) {
            Logger.w(TAG, "download queue find the same download task, url: " + data.downloadUrl);
            return true;
        }
        return false;
    }
}
