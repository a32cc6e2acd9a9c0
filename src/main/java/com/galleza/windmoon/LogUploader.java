/*
 * Runs log uploads through the LogUploadManager singleton and shows their progress in an
 * UploadProgressDialog. uploadLog registers the config and pending files and then starts shake
 * detection, and its onSuccess is the only place a dialog is created. uploadFiles sends a set of
 * files, reuses whatever dialog uploadLog left, and hands each uploaded URL to the caller's
 * callback. In both paths a finished upload shows 100% and a status text, then closes the dialog
 * 2000 ms later.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.galleza.soulmatch.LogReportModel;
import com.galleza.soulmatch.voice.widget.UploadProgressDialog;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Singleton that connects LogUploadManager to a progress dialog. progressDialog is shared by both
 * upload paths and cleared by release(), so every callback reads it again and skips UI work when
 * it is null.
 */
public class LogUploader {

    /**
     * Created eagerly in the static initializer, so getInstance needs no locking.
     */
    private static final LogUploader INSTANCE;

    static {
        MethodTrace.begin(705);
        INSTANCE = new LogUploader();
        MethodTrace.end(705);
    }

    private UploadProgressDialog progressDialog;
    private LogReportModel reportModel;


    public static LogUploader getInstance() {
        return INSTANCE;
    }

    /**
     * The report model is created once with the singleton and reused for every reported URL.
     */
    private LogUploader() {
        MethodTrace.begin(689);
        this.reportModel = new LogReportModel();
        MethodTrace.end(689);
    }

    public void uploadLog(Context context, String baseUrl, String extra, ArrayList<String> filePaths, int i) {
        MethodTrace.begin(692);
        // The getters read the tokens from ServerConfig on each call, so LogUploadManager gets the
        // values current at that moment rather than ones captured here.
        LogUploadConfig reelOpenGuideConfig = new LogUploadConfig() {
            @Override
            public Context getContext() {
                MethodTrace.begin(1222);
                // Returns the application context from AppContextHolder, not the context passed to
                // uploadLog, so it stays valid after an activity is destroyed.
                Context applicationContext = AppContextHolder.getContext().getApplicationContext();
                MethodTrace.end(1222);
                return applicationContext;
            }

            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @Override
            public String getUploadToken() {
                MethodTrace.begin(1225);
                String value = ServerConfig.getInstance().getConfig("UPLOAD_TOKEN");
                MethodTrace.end(1225);
                return value;
            }

            @Override
            public String getStatusQueryToken() {
                MethodTrace.begin(1227);
                String value = ServerConfig.getInstance().getConfig("LOG_COLLECTION_STATUS_QUERY");
                MethodTrace.end(1227);
                return value;
            }

            @Override
            public String getResultUpdateToken() {
                MethodTrace.begin(1228);
                String value = ServerConfig.getInstance().getConfig("LOG_COLLECTION_RESULT_UPDATE");
                MethodTrace.end(1228);
                return value;
            }
        };
        LogUploadManager logCollector = LogUploadManager.getInstance();
        logCollector.init(reelOpenGuideConfig);
        Iterator<String> it = filePaths.iterator();
        while (it.hasNext()) {
            LogUploadManager.getInstance().addPendingFile(it.next());
        }
        // The listener keeps the context from this call, so its dialog is tied to the activity
        // that started detection.
        LogUploadManager.getInstance().startShakeDetection(new UploadListener() {
            @Override
            public void onSuccess() {
                LogUploader uploader;
                MethodTrace.begin(670);
                // A dialog needs a live FragmentActivity. For any other context, or one that is
                // finishing or destroyed, no dialog is made and progressDialog keeps its earlier
                // value.
                if (context instanceof FragmentActivity) {
                    if (((FragmentActivity) context).isFinishing() || ((FragmentActivity) context).isDestroyed()) {
                        MethodTrace.end(670);
                        return;
                    }
                    uploader = LogUploader.this;
                    // The new dialog replaces any earlier one in the shared field, which
                    // uploadFiles also reads.
                    uploader.progressDialog = new UploadProgressDialog((FragmentActivity) context);
                    LogUploader.getProgressDialog(LogUploader.this).show();
                    LogUploader.getProgressDialog(LogUploader.this).startAnimation();
                }
                MethodTrace.end(670);
            }

            @Override
            public void onProgress(long total, long current) {
                MethodTrace.begin(671);
                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                    // Scales to a percent in float before the int cast: total 200 and current 50
                    // give 0.25 * 100 = 25.
                    LogUploader.getProgressDialog(LogUploader.this).setProgress((int) ((float) current / total * 100.0f));
                }
                MethodTrace.end(671);
            }

            @Override
            public void onFileUploaded(String url) {
                MethodTrace.begin(675);
                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                    LogUploader.getProgressDialog(LogUploader.this).setProgress(100);
                    LogUploader.getProgressDialog(LogUploader.this).setState("上传日志成功");
                    // Here this is the listener, so the method reference runs dismissAfterSuccess,
                    // which checks the field again because release() may clear it during the 2000
                    // ms wait.
                    MainThread.postDelayed(this::dismissAfterSuccess, 2000L);
                }
                // The URL is reported, logged and confirmed with the manager even when no dialog
                // is shown.
                LogUploader.this.reportLogUrl(url);
                AppLog.info("摇一摇日志url = " + url);
                LogUploadManager.getInstance().confirmResult(url);
                MethodTrace.end(675);
            }

            private void dismissDialog() {
                MethodTrace.begin(681);
                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                    LogUploader.getProgressDialog(LogUploader.this).dismissDialog();
                }
                MethodTrace.end(681);
            }

            @Override
            public void onFailure(int code, String message) {
                MethodTrace.begin(678);
                // Failure only changes the dialog; nothing is reported or confirmed, and with no
                // dialog the call does nothing.
                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                    LogUploader.getProgressDialog(LogUploader.this).setState("上传失败，请重试...");
                    MainThread.postDelayed(() -> {
                        MethodTrace.begin(679);
                        if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                            LogUploader.getProgressDialog(LogUploader.this).dismissDialog();
                        }
                        MethodTrace.end(679);
                    }, 2000L);
                }
                MethodTrace.end(678);
            }

            public void dismissAfterSuccess() {
                dismissDialog();
            }
        });
        MethodTrace.end(692);
    }

    public void release() {
        MethodTrace.begin(695);
        LogUploadManager.getInstance().stopShakeDetection();
        // The dialog is dropped, not dismissed, so callbacks and delayed tasks that run later find
        // null and skip their UI work.
        this.progressDialog = null;
        MethodTrace.end(695);
    }

    public void uploadFiles(Context context, String baseUrl, String extra, ArrayList<String> filePaths, UploadCallback callback) {
        MethodTrace.begin(697);
        // Copying the list into a CopyOnWriteArraySet means each duplicate path is sent once.
        LogUploadManager.getInstance().uploadFiles(new CopyOnWriteArraySet(filePaths), new UploadListener() {

            @Override
            public void onSuccess() {
                MethodTrace.begin(674);
                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                    // This path never creates a dialog; it only shows one left by uploadLog.
                    // Unlike the shake path, every dialog update here is posted to the main
                    // thread, and each posted task checks the field again because release() may
                    // clear it before the task runs.
                    MainThread.post(() -> {

                        MethodTrace.begin(696);
                        if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                            LogUploader.getProgressDialog(LogUploader.this).show();
                            LogUploader.getProgressDialog(LogUploader.this).startAnimation();
                        }
                        MethodTrace.end(696);
                    });
                }
                MethodTrace.end(674);
            }

            @Override
            public void onProgress(long total, long current) {
                MethodTrace.begin(677);
                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                    MainThread.post(() -> {
                        MethodTrace.begin(693);
                        if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                            LogUploader.getProgressDialog(LogUploader.this).setProgress((int) ((((float) current) / ((float) total)) * 100.0f));
                        }
                        MethodTrace.end(693);
                    });
                }
                MethodTrace.end(677);
            }

            @Override
            public void onFileUploaded(String url) {
                MethodTrace.begin(680);
                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                    MainThread.post(() -> {
                        MethodTrace.begin(690);
                        if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                            LogUploader.getProgressDialog(LogUploader.this).setProgress(100);
                            LogUploader.getProgressDialog(LogUploader.this).setState("上传日志成功");
                            MainThread.postDelayed(() -> {
                                MethodTrace.begin(691);
                                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                                    LogUploader.getProgressDialog(LogUploader.this).dismissDialog();
                                }
                                MethodTrace.end(691);
                            }, 2000L);
                        }
                        MethodTrace.end(690);
                    });
                }
                Log.i("Uploader", "upload file success, file address = " + url);
                // The callback runs directly in this method, not in the posted task, whether or
                // not a dialog exists; failures never reach it.
                callback.onUploaded(url);
                MethodTrace.end(680);
            }

            @Override
            public void onFailure(int code, String message) {
                MethodTrace.begin(683);
                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                    MainThread.post(() -> {
                        MethodTrace.begin(685);
                        if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                            LogUploader.getProgressDialog(LogUploader.this).setState("上传失败，请重试...");
                            MainThread.postDelayed(() -> {
                                MethodTrace.begin(687);
                                if (LogUploader.getProgressDialog(LogUploader.this) != null) {
                                    LogUploader.getProgressDialog(LogUploader.this).dismissDialog();
                                }
                                MethodTrace.end(687);
                            }, 2000L);
                        }
                        MethodTrace.end(685);
                    });
                }
                MethodTrace.end(683);
            }
        });
        MethodTrace.end(697);
    }

    /**
     * Static accessor the listener classes use to read the shared field at call time instead of a
     * captured copy.
     */
    static UploadProgressDialog getProgressDialog(LogUploader uploader) {
        return uploader.progressDialog;
    }

    public interface UploadCallback {
        void onUploaded(String url);
    }

    private void reportLogUrl(String url) {
        MethodTrace.begin(702);
        // The report request is subscribed with a DefaultSubscriber whose message carries the URL,
        // and nothing here waits on the result.
        this.reportModel.uploadLogURL(url).subscribe(new DefaultSubscriber("report log error." + url));
        MethodTrace.end(702);
    }
}
