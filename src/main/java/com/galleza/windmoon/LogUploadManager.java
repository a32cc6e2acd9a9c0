/*
 * Singleton that, once initialized with a LogUploadConfig, asks a server whether log files should
 * be uploaded and uploads the registered pending files when told to. init validates the config
 * and, on the first activity resume after it, schedules one status query; a status of 1 triggers
 * uploadPendingFiles, and each uploaded file's URL is reported back through confirmResult. Shake
 * detection offers a second trigger: each shake uploads the pending files and re-arms detection
 * when a file upload finishes or fails. All paths share config and pendingFiles, and config must
 * be set by init before queries, uploads or shake detection do anything.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseModel;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ingkee.log.upload.model.QueryStatusModel;
import com.quavatro.ingkee.log.upload.shake.IKShakeShake;
import com.quavatro.ingkee.tracker.TrackerAtomManager;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LogUploadManager {
    /**
     * Created eagerly in the static initializer, so getInstance never returns null and needs no
     * locking.
     */
    private static final LogUploadManager instance;
    private Handler mainHandler ;
    private IKShakeShake shake;
    /**
     * Set once by the first successful init and never cleared; null means uninitialized, which
     * every network and upload path checks first.
     */
    LogUploadConfig config;
    /**
     * Raw set of file path strings added via addPendingFile; adding the same string twice keeps
     * one entry, and copy-on-write means any iteration sees a snapshot unaffected by concurrent
     * adds.
     */
    CopyOnWriteArraySet pendingFiles;

    static {
        // Every method brackets its work with MethodTracer.enter/exit using a fixed id, and calls
        // exit before each early return or throw so the pair stays matched.
        MethodTracer.enter(33264);
        instance = new LogUploadManager();
        MethodTracer.exit(33264);
    }


    private LogUploadManager() {
        MethodTracer.enter(33253);
        pendingFiles = new CopyOnWriteArraySet();
        // Bound to the main looper; stopShakeDetection clears all of its queued messages.
        mainHandler = new Handler(Looper.getMainLooper());
        MethodTracer.exit(33253);
    }

    public static LogUploadManager getInstance() {
        return instance;
    }

    /**
     * 必须配置，否则不使用
     */
    public void init(LogUploadConfig config){
        MethodTracer.enter(33254);
        // Null config, missing context, empty result-update token and empty status-query token are
        // checked in that order, and each throws before any state changes, so a failed init can be
        // retried.
        if (config == null)
        {
            RuntimeException exception = new RuntimeException("LogUploadConfig is NULL!!!");
            MethodTracer.exit(33254);
            throw exception;
        }
        if (config.getContext() == null)
        {
            RuntimeException exception = new IllegalArgumentException("Context is empty.");
            MethodTracer.exit(33254);
            throw exception;
        }
        if (TextUtils.isEmpty(config.getResultUpdateToken()))
        {
            RuntimeException exception = new IllegalArgumentException("Result update url is empty, check your 'getResultUpdateUrl' function.");
            MethodTracer.exit(33254);
            throw exception;
        }
        if (TextUtils.isEmpty(config.getStatusQueryToken()))
        {
            RuntimeException exception = new IllegalArgumentException("Status query url is empty, check your 'getStatusQueryUrl' function.");
            MethodTracer.exit(33254);
            throw exception;
        }
        // A second init with a valid config is ignored with an error log, and the first config
        // stays in force.
        if (this.config != null)
        {
            Logger.errorTagged("IKLogUploadManager" , "IKLogUploader has been initialized.", new Object[0]);
            MethodTracer.exit(33254);
            return;
        }
        // Stored before the lifecycle callback is registered because the callback reads
        // this.config to unregister itself.
        this.config = config;

       ((Application) config.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
          // Only the first resume matters: the callback unregisters itself immediately, so the
          // status query is scheduled at most once per init.
          public void onActivityResumed(Activity activity)
          {
            MethodTracer.enter(33004);
            ((Application)LogUploadManager.this.config.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            // Looper.getQueue() exists only from API 23, so older devices fall back to a fixed
            // 10000 ms delay.
            if (Build.VERSION.SDK_INT >= 23) {
              Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler()
              {
                public boolean queueIdle()
                {
                  MethodTracer.enter(32980);
                  LogUploadManager.this.queryUploadStatus();
                  MethodTracer.exit(32980);
                  // Returning false removes the idle handler after this single run, so the query
                  // fires on the first idle moment only.
                  return false;
                }
              });
                MethodTracer.exit(33004);
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
              public void run()
              {
                MethodTracer.enter(32999);
                LogUploadManager.this.queryUploadStatus();
                MethodTracer.exit(32999);
              }
            }, 10000L);
            MethodTracer.exit(33004);
          }
          // The remaining lifecycle hooks are required by the interface and do nothing.
          public void onActivityCreated(Activity activity, Bundle bundle)
          {
          }
          public void onActivityPaused(Activity activity)
          {
          }
          public void onActivityStopped(Activity activity)
          {
          }
          public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
          {
          }
          public void onActivityDestroyed(Activity activity)
          {
          }
          public void onActivityStarted(Activity activity)
          {
          }
        });
        Logger.infoTagged("IKLogUploadManager" , "IKLogUploader is initialized.", new Object[0]);
        MethodTracer.exit(33254);
    }
    /**
     * Posts an asynchronous JSON request to a URL built from the status-query token plus
     * TrackerAtomManager's atom map; the body carries app_name taken from config.getBaseUrl(), and
     * the result arrives in the anonymous callback below.
     */
    private void queryUploadStatus(){
        MethodTracer.enter(33255);
        // Called only from the callbacks scheduled by init, so config is normally set here, but a
        // null config still just logs and returns.
        if (config == null)
        {
            Logger.errorTagged("IKLogUploadManager", "IKLogFetcher is not initialized.", new Object[0]);
            MethodTracer.exit(33255);
            return;
        }
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.reqUrl =
                Trackers.getInstance().makeUrl(config.getStatusQueryToken(), TrackerAtomManager.getInstance().getAtomMap());
        baseRequest.reqType = IKNetworkManager.REQ_TYPE.POST;
        baseRequest.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        baseRequest.reqBody = new HashMap();
        baseRequest.reqBody.put("app_name", config.getBaseUrl());
        BaseResponse baseResponse = new BaseResponse(QueryStatusModel.class);
        IKNetworkManager.getInstance().postAsyncHttp(baseRequest, baseResponse, new IKNetworkManager.NetworkCallback()
        {
          public void onFailure(int errorCode)
          {
            MethodTracer.enter(33088);
            Logger.errorTagged("IKLogUploadManager", "query log upload task failed, error code :" + errorCode, new Object[0]);
            MethodTracer.exit(33088);
          }
          public void onSuccess(Object response) {
            MethodTracer.enter(33090);
            // The cast matches the QueryStatusModel class given to the BaseResponse above.
            handleQueryResult((QueryStatusModel)response);
            MethodTracer.exit(33090);
          }
          public void handleQueryResult(QueryStatusModel model)
          {
            MethodTracer.enter(33089);
            QueryStatusModel.Data data;
            // Upload starts only when the model and its data are present and status == 1; a null
            // model, null data or any other status, e.g. 0, just logs that no upload is needed.
            if ((model != null) && ((data = model.data) != null) && (data.status == 1))
            {
              Logger.infoTagged("IKLogUploadManager", "query successfully , be ready to upload log file.", new Object[0]);
                // Each file URL reported by the upload is confirmed separately via confirmResult,
                // while onSuccess only logs.
                LogUploadManager.this.uploadPendingFiles(new UploadListener(){
                  public void onSuccess()
                  {
                      MethodTracer.enter(33005);
                    Logger.infoTagged("IKLogUploadManager", "Start to fetch and upload log file.", new Object[0]);
                      MethodTracer.exit(33005);
                  }
                  public void onFileUploaded(String url)
                  {
                      MethodTracer.enter(33006);
                    Logger.infoTagged("IKLogUploadManager", "Fetch and upload log file successfully.", new Object[0]);
                    LogUploadManager.this.confirmResult(url);
                      MethodTracer.exit(33006);
                  }
                  public void onProgress(long current, long total)
                  {
                  }
                  // Upload failures are only logged; no retry or confirmation follows.
                  public void onFailure(int errorCode, String errorMessage)
                  {
                      MethodTracer.enter(33007);
                    Logger.errorTagged("IKLogUploadManager", "Fetch and upload log file failed, error code: " + errorCode + ", error msg: " + errorMessage, new Object[0]);
                      MethodTracer.exit(33007);
                  }
                });
            }
            else
            {
                  Logger.infoTagged("IKLogUploadManager", "query successfully, not need to upload log file.", new Object[0]);
            }
              MethodTracer.exit(33089);
          }
        });
        MethodTracer.exit(33255);
    }
    /**
     * Reports one uploaded file URL by posting {app_name, result:{url}} as JSON to the URL built
     * from the result-update token; without init it logs and sends nothing.
     */
    public void confirmResult(String url)
    {
        MethodTracer.enter(33257);
        if (config == null)
        {
            Logger.errorTagged("IKLogUploadManager" , "IKLogFetcher is not initialized.", new Object[0]);
            MethodTracer.exit(33257);
            return;
        }
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.reqUrl = Trackers.getInstance().makeUrl(config.getResultUpdateToken(), TrackerAtomManager.getInstance().getAtomMap());
        baseRequest.reqType = IKNetworkManager.REQ_TYPE.POST;
        baseRequest.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        baseRequest.reqBody = new HashMap();
        baseRequest.reqBody.put("app_name", config.getBaseUrl());
        HashMap uploadResult = new HashMap();
        // The nested map is added before its url entry is filled; the body holds the same map
        // reference, so the url is present when postAsyncHttp is called.
        baseRequest.reqBody.put("result", uploadResult);
        uploadResult.put("url", url);
        BaseResponse resultUpdateRespnose = new BaseResponse(BaseModel.class);
        IKNetworkManager.getInstance().postAsyncHttp(baseRequest, resultUpdateRespnose, new IKNetworkManager.NetworkCallback()
        {
          public void onFailure(int errorCode)
          {
              MethodTracer.enter(33125);
            Logger.errorTagged("IKLogUploadManager" , "Confirm log file fetch result failed, error code: " + errorCode, new Object[0]);
              MethodTracer.exit(33125);
          }
            public void onSuccess(Object response) {
                MethodTracer.enter(33127);
                handleConfirmResult((BaseModel)response);
                MethodTracer.exit(33127);
            }
          public void handleConfirmResult(BaseModel model)
          {
              MethodTracer.enter(33126);
            if (model == null)
            {
              Logger.errorTagged("IKLogUploadManager" , "Confirm log file fetch result failed, no response.", new Object[0]);
                MethodTracer.exit(33126);
              return;
            }
            // dm_error 0 means success; any other code is logged together with error_msg.
            if (model.dm_error == 0)
            {
              Logger.infoTagged("IKLogUploadManager", "Confirm log file fetch result successfully.", new Object[0]);
                MethodTracer.exit(33126);
              return;
            }
            Logger.errorTagged("IKLogUploadManager" , "Confirm log file fetch result failed, error code: " + model.dm_error + ", error msg: " + model.error_msg + ".", new Object[0]);
              MethodTracer.exit(33126);
          }
        });
        MethodTracer.exit(33257);
    }

    /**
     * Files must be registered here before shake detection starts, since startShakeDetection
     * returns early on an empty set.
     */
    public void addPendingFile(String file)
    {
        MethodTracer.enter(33258);
        pendingFiles.add(file);
        MethodTracer.exit(33258);
    }

    public void startShakeDetection(final UploadListener callback){
        MethodTracer.enter(33259);
        // Unlike uploadFiles, calling this before init throws instead of logging.
        if (config == null)
        {
            RuntimeException exception = new RuntimeException("You should init loguploader First!!!");
            MethodTracer.exit(33259);
            throw exception;
        }
        // With no pending files, detection is not started and the callback is never called.
        if (pendingFiles.size() <= 0)
        {
            MethodTracer.exit(33259);
            return;
        }
        // Stopping the previous detector before replacing it keeps at most one detector running
        // from this manager.
        if (shake != null)
        {
            shake.stop();
        }
        shake = (new IKShakeShake(config.getContext()));
        shake.start();
        shake.setOnShakeListener(new IKShakeShake.OnShakeListener(){
          public void onShake()
          {
              MethodTracer.enter(33208);
            // Detection is paused while an upload runs, so further shakes cannot start overlapping
            // uploads; the wrapper below restarts it.
            if (shake != null)
            {
              shake.stop();

            }
            // Wraps the caller's callback, which may be null: onFileUploaded and onFailure restart
            // the detector unless stopShakeDetection has cleared it, while onSuccess and
            // onProgress only forward.
            final UploadListener anotherUploadCallback = new UploadListener()
            {
              public void onSuccess()
              {
                  MethodTracer.enter(33156);
                if (callback != null) {
                  callback.onSuccess();
                }
                  MethodTracer.exit(33156);
              }
              public void onProgress(long current, long total)
              {
                  MethodTracer.enter(33157);
                if (callback != null) {
                  callback.onProgress(current, total);
                }
                  MethodTracer.exit(33157);
              }
              public void onFailure(int errorCode, String errorMessage)
              {
                  MethodTracer.enter(33161);
                if (shake != null) {
                  shake.start();
                }
                if (callback != null) {
                  callback.onFailure(errorCode, errorMessage);
                }
                  MethodTracer.exit(33161);
              }
              public void onFileUploaded(String url)
              {
                  MethodTracer.enter(33159);
                if (shake != null) {
                  shake.start();
                }
                if (callback != null) {
                  callback.onFileUploaded(url);
                }
                  MethodTracer.exit(33159);
              }
            };
            // Each shake creates a new task over the shared pendingFiles set, using config as it
            // stands at shake time.
            final LogZipUploadTask task = new LogZipUploadTask(config, pendingFiles, anotherUploadCallback);
            task.startUploadTask();
              MethodTracer.exit(33208);
          }
        });
        MethodTracer.exit(33259);
    }

    public void stopShakeDetection()
    {
        MethodTracer.enter(33260);
        // Passing null removes every callback and message queued on mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
        if (shake != null)
        {
            shake.stop();
            // Nulling the field lets in-flight upload callbacks see that there is nothing to
            // restart.
            shake = null;
        }
        MethodTracer.exit(33260);
    }
    /**
     * Uploads the shared pendingFiles set directly; no status query or shake is needed.
     */
    public void uploadPendingFiles(UploadListener callback)
    {
        MethodTracer.enter(33261);
        uploadFiles(pendingFiles, callback);
        MethodTracer.exit(33261);
    }
    /**
     * Starts an upload of the given set with config; before init it logs and returns without
     * calling the callback, so the caller gets no failure notice.
     */
    public void uploadFiles(CopyOnWriteArraySet copyOnWriteArraySet, UploadListener callback)
    {
        MethodTracer.enter(33262);
        if (config == null)
        {
            Logger.errorLine("You should init loguploader First!!!");
            MethodTracer.exit(33262);
            return;
        }
        LogZipUploadTask uploadTask = new LogZipUploadTask(config, copyOnWriteArraySet, callback);
        uploadTask.startUploadTask();
        MethodTracer.exit(33262);
    }

}
