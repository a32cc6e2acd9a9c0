/*
 * Uploads the app's log files when the server or a local event asks for it. Once the app is ready,
 * an asynchronous startup task registers a listener for event code 2104 and asks the report model
 * whether an offline upload is wanted. Both paths end in uploadLogNow, which runs the file upload
 * on an io thread. The uploader's callback sends the resulting URL back through the report model
 * and confirms it with the upload manager, and onTerminate removes the listener.
 */
package com.galleza.windmoon;

import android.content.Context;

import com.galleza.soulmatch.CheckOfflineResult;
import com.galleza.soulmatch.LogReportModel;
import com.galleza.soulmatch.LogReportResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LogUploadService extends AppCallbacks {

    private LogReportModel reportModel;
    /**
     * Created once in the constructor, so registerListener and unregisterListener pass the same
     * listener object to the dispatcher.
     */
    private OnEventListener flushAction;

    public LogUploadService() {
        MethodTrace.enter(1194);
        reportModel = new LogReportModel();
        flushAction = this::dispatchEvent;
        MethodTrace.exit(1194);
    }

    @Override
    public StartupTask<Unit> onAppReadyTask() {
        MethodTrace.enter(1196);
        StartupTask<Unit> unitResetScroll = new StartupTask<Unit>() {
            @Override
            public Unit create(Context context) {
                MethodTrace.enter(1692);
                checkAndUploadOfflineLogs();
                MethodTrace.exit(1692);
                return null;
            }

            @Override
            public List<Class<? extends StartupTask<?>>> getDependencies() {
                MethodTrace.enter(1694);
                List<Class<? extends StartupTask<?>>> list = new ArrayList<>();
                // Runs only after the base and account init tasks have finished.
                // Components' ready tasks run in ComponentCenter's list order, so this one follows
                // the base and account tasks listed before it.
                MethodTrace.exit(1694);
                return list;
            }

            @Override
            public boolean isAsync() {
                return true;
            }

            @Override
            public String uniqueKey() {
                MethodTrace.enter(1691);
                String s = LogUploadService.class.getCanonicalName() + ":reaedy";
                MethodTrace.exit(1691);
                return s;
            }
        };
        MethodTrace.exit(1196);
        return unitResetScroll;
    }

    private void checkAndUploadOfflineLogs() {
        MethodTrace.enter(1199);
        // The listener is registered before the server check, so event 2104 can start an upload
        // even when the check below filters everything out.
        registerListener();
        reportModel
                .checkOfflinePush()
                .filter(v -> {
                    MethodTrace.enter(1223);
                    AppLogger.log("LogPushEventStatics.checkOfflinePush():" + v);
                    // Short-circuits, so a null response or null data gives false instead of
                    // throwing; e.g. a successful response with log_flag 0 is dropped, and one
                    // with log_flag 1 passes on to uploadOfflineLog.
                    boolean shouldUpload = v != null && v.isSuccess()
                            && v.getData() != null
                            && v.getData().log_flag == 1;
                    MethodTrace.exit(1223);
                    return shouldUpload;
                })
                .doOnNext(info -> uploadOfflineLog(info))
                .subscribe();
        MethodTrace.exit(1199);
    }

    private void uploadOfflineLog(ResponseHolder<CheckOfflineResult> info) {
        MethodTrace.enter(1221);
        // The check result is not read here; a passing check starts the same upload as event 2104.
        uploadLogNow();
        MethodTrace.exit(1221);
    }

    @Override
    public void onTerminate() {
        MethodTrace.enter(1201);
        super.onTerminate();
        unregisterListener();
        MethodTrace.exit(1201);
    }

    private void registerListener() {
        MethodTrace.enter(1204);
        EventDispatcher.getInstance().register(2104, flushAction);
        MethodTrace.exit(1204);
    }

    private void unregisterListener() {
        MethodTrace.enter(1206);
        EventDispatcher.getInstance().unregister(2104, flushAction);
        MethodTrace.exit(1206);
    }

    public void dispatchEvent(int what, int arg1, int arg2, Object obj) {
        handleEvent(what, arg1, arg2, obj);
    }

    /**
     * Ignores all four arguments, so each delivery of event 2104 starts a full upload.
     */
    private void handleEvent(int what, int arg1, int arg2, Object obj) {
        MethodTrace.enter(1219);
        uploadLogNow();
        MethodTrace.exit(1219);
    }

    private void uploadLogNow() {
        MethodTrace.enter(1207);
        AppLogger.log("LogPushEventStatics.uploadLogNow()");
        // subscribeOn(Schedulers.io()) makes requestUpload run on an io thread once subscribed, so
        // the file upload does not block the caller.
        Observable.create(s -> requestUpload(s))
                .subscribeOn(Schedulers.io()).subscribe();
        MethodTrace.exit(1207);
    }

    private void requestUpload(Subscriber subscriber) {
        MethodTrace.enter(1212);
        AppLogger.log("request upload log");
        // Sends the files from LogFileProvider under the fixed tag soulmatch, with the
        // LoggedInUser value turned into a string by concatenation; the uploader calls back with a
        // URL.
        LogUploader.getInstance()
                .uploadFiles(GlobalContext.getContext(),
                        "soulmatch",
                        "" + LoggedInUser.K0().K0$XI(),
                        LogFileProvider.getLogFiles(), url -> onUploadResult(url));
        MethodTrace.exit(1212);
    }

    private void onUploadResult(String url) {
        MethodTrace.enter(1215);
        AppLogger.log("upload log result:" + url);
        // The report request is subscribed to only to log its success flag, and confirmResult runs
        // right away without waiting for it.
        reportModel.uploadLogURL(url).subscribe(LogUploadService::onReportResult);
        LogUploadManager.getInstance().confirmResult(url);
        MethodTrace.exit(1215);
    }

    static void onReportResult(ResponseHolder<LogReportResult> info) {
        MethodTrace.enter(1217);
        AppLogger.log("report log result:" + info.isSuccess());
        MethodTrace.exit(1217);
    }
}
