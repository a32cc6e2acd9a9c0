/*
 * Keeps the app's service host table current. requestUpdate first loads a cached or bundled config
 * into HostConfigManager, then runs an RxJava chain on the io scheduler that prepares
 * HostConfigManager, picks a timeout depending on whether a cache exists, requests the config from
 * up to two hosts, and falls back to the cached config on error. A good result is applied, saved
 * to preferences under local_host_info and reported to every queued callback through the shared
 * dispatcher. The static updating flag lets only one chain start at a time; later callers are
 * queued in pendingCallbacks, which is guarded by the class lock. Cache reads try preferences
 * first, then the raw_config.json asset.
 */
package com.quavatro.ingkee.serviceinfo;

import android.text.TextUtils;
import android.util.Log;

import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.HostConfigManager;
import com.galleza.windmoon.HostUtils;
import com.galleza.windmoon.HttpAnnotations;
import com.galleza.windmoon.IoUtils;
import com.galleza.windmoon.JsonUtils;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.PreferenceStore;
import com.galleza.windmoon.RequestSender;
import com.galleza.windmoon.ResponseWrapper;
import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.serviceinfo.track.HostMonitorTrack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Fetches the service host configuration, caches it and applies it.
 */
public class HostUpdateManager {
    /**
     * Set by compareAndSet in requestUpdate and cleared in the subscriber's onCompleted or
     * onError, so a request arriving in between only queues its callback.
     */
    private static AtomicBoolean updating;
    /**
     * Every access, both here and in the dispatcher, synchronizes on HostUpdateManager.class, and
     * the dispatcher empties the list after notifying.
     */
    private static List<HostUpdateCallback> pendingCallbacks;
    private static HostUpdateCallback dispatcher;
    /**
     * Read once per update by the timeout operator; starts at 5000 and is reset on each run by
     * extendTimeoutIfNoCache.
     */
    private static volatile AtomicLong timeoutMillis;
    /**
     * chooseHostConfig works on a clone, so SLB overrides never change these entries; only the
     * first two are ever requested.
     */
    private static String[] defaultHosts;

    static {
        MethodTracer.begin(93532);
        updating = new AtomicBoolean(false);
        pendingCallbacks = new ArrayList<>();
        dispatcher = new PendingCallbackDispatcher();
        timeoutMillis = new AtomicLong(5000);
        defaultHosts = new String[]{"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};
        MethodTracer.end(93532);
    }

    public interface HostUpdateCallback {
        void onFailure(Throwable error);

        void onSuccess();
    }

    /**
     * requestHostConfig replaces requestUrl for each host, so the path matches the cacheKey but
     * the host varies.
     */
    @HttpAnnotations.Request(cacheKey = "http://203.0.113.5/api/appconfig/get_raw", builder = DefaultURLBuilder.class)
    static class HostUpdateParam extends ParamEntity {
        public String key;

        private HostUpdateParam() {
        }
    }

    /**
     * Gson maps these fields by their SerializedName, and saveHostConfig serializes the model back
     * with the same names, so renaming a field is only safe if its annotation is kept.
     */
    public static class HostUpdateResponseDataModel implements ProguardKeep {
        @SerializedName("App")
        public String app;
        @SerializedName("CustomerService")
        public String customer;
        @SerializedName("Financial")
        public String financial;
        @SerializedName("GrayApp")
        public String grayApp;
        @SerializedName("H5")
        public String h5;
        @SerializedName("Img2ik")
        public String image2;
        @SerializedName("ImageScale")
        public String imageScale;
        @SerializedName("Serviceik")
        public String inkeService;
        /**
         * Has no SerializedName, so Gson matches it by field name; when the payload lacks it, the
         * initializer value stays and is still passed to setHosts.
         */
        public String inkeServiceTest = "http://test-service.example";
        @SerializedName("Main")
        public String _main;
        /**
         * Comma-separated host list that is not passed to setHosts; chooseHostConfig reads it to
         * override the default hosts position by position.
         */
        @SerializedName("SLB")
        public String slb;
        @SerializedName("TestApp")
        public String test_app;
        @SerializedName("TestH5")
        public String test_h5;
        @SerializedName("TestFinancial")
        public String testFinancial;
        @SerializedName("Upload")
        public String upload;
        @SerializedName("Uploadlog")
        public String uploadLog;
        @SerializedName("ZegoAudioDomain")
        public String zegoAudioDomain;
        @SerializedName("ZegoVideoDomain")
        public String zegoVideoDomain;
    }

    /**
     * Forwards the update result to every pending callback and then clears them.
     */
    static class PendingCallbackDispatcher implements HostUpdateCallback {
        PendingCallbackDispatcher() {
        }

        /**
         * Callbacks run while the class lock is held, so a thread queueing in requestUpdate waits
         * until this batch is done and its callback then stays for the next dispatch.
         */
        @Override
        public void onSuccess() {
            MethodTracer.begin(97814);
            synchronized (HostUpdateManager.class) {
                if (!HostUpdateManager.pendingCallbacks.isEmpty()) {
                    for (HostUpdateCallback callback : HostUpdateManager.pendingCallbacks) {
                        callback.onSuccess();
                    }
                    HostUpdateManager.pendingCallbacks.clear();
                }
            }
            MethodTracer.end(97814);
        }

        /**
         * Same lock discipline as onSuccess; every queued callback receives the same Throwable.
         */
        @Override
        public void onFailure(Throwable error) {
            MethodTracer.begin(97815);
            synchronized (HostUpdateManager.class) {
                if (!HostUpdateManager.pendingCallbacks.isEmpty()) {
                    for (HostUpdateCallback callback : HostUpdateManager.pendingCallbacks) {
                        callback.onFailure(error);
                    }
                    HostUpdateManager.pendingCallbacks.clear();
                }
            }
            MethodTracer.end(97815);
        }
    }

    /**
     * BaseModel supplies isSuccess and dm_error, which the map step and trackHostRequest read.
     */
    public static class HostUpdateResponseModel extends BaseModel {
        public HostUpdateResponseDataModel data;
    }

    /** Whether a host update request is under way. */
    public static boolean isUpdating() {
        return updating.get();
    }

    /**
     * Only the caller that flips updating from false to true builds the chain; concurrent callers
     * take the else branch.
     */
    public static void requestUpdate(HostUpdateCallback callback) {
        MethodTracer.begin(93498);
        if (updating.compareAndSet(false, true)) {
            // If HostConfigManager is not ready yet, cached or bundled hosts are applied first,
            // and the caller is told of success at once if that made it ready.
            if (!HostConfigManager.getInstance().isReady() && applyCachedHosts()) {
                callback.onSuccess();
            }
            // The callback is queued regardless, so it also hears the network outcome.
            synchronized (HostUpdateManager.class) {
                pendingCallbacks.add(callback);
            }
            // The prepare() value is ignored. Because extendTimeoutIfNoCache is deferred,
            // timeoutMillis is set before the concatMap lambda reads it for this request.
            HostConfigManager.getInstance().prepare().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(ready -> {
                MethodTracer.begin(93530);
                Observable<Boolean> observable = extendTimeoutIfNoCache();
                MethodTracer.end(93530);
                return observable;
            }).observeOn(Schedulers.io()).concatMap(ready -> fetchHostUpdates(ready).timeout(timeoutMillis.get(), TimeUnit.MILLISECONDS)).observeOn(Schedulers.io()).map(response -> {
                MethodTracer.begin(93528);
                Logger.info("HostUpdateManager.update host net:" + Thread.currentThread().getName());
                // A null model, missing data or unsuccessful wrapper is turned into an exception
                // so that onErrorResumeNext below switches to the cached config.
                if (response.getModel() == null || response.getModel().data == null || !response.isSuccess()) {
                    NullPointerException exception = new NullPointerException("网络请求失败！！！");
                    MethodTracer.end(93528);
                    throw exception;
                }
                HostUpdateResponseModel model = response.getModel();
                MethodTracer.end(93528);
                return model;
            }).observeOn(Schedulers.io()).onErrorResumeNext(HostUpdateManager::fallbackToCachedHost).observeOn(Schedulers.io()).subscribe(new Subscriber<HostUpdateResponseModel>() {
                public void onCompleted() {
                    MethodTracer.begin(94400);
                    Logger.info("HostUpdateManager.update host completed");
                    // Runs after onNext has dispatched, so a callback that calls requestUpdate
                    // during onSuccess still sees updating set and is only queued.
                    HostUpdateManager.updating.set(false);
                    MethodTracer.end(94400);
                }

                // Reached when fallbackToCachedHost finds no usable cache. The flag is cleared
                // before notifying, so a failure callback may start a fresh update.
                public void onError(Throwable error) {
                    MethodTracer.begin(94402);
                    Logger.error(error, "HostUpdateManager.update host error");
                    HostUpdateManager.updating.set(false);
                    HostUpdateManager.dispatcher.onFailure(error);
                    MethodTracer.end(94402);
                }

                public void onNext(HostUpdateResponseModel model) {
                    MethodTracer.begin(94408);
                    handleResponse(model);
                    MethodTracer.end(94408);
                }

                public void handleResponse(HostUpdateResponseModel model) {
                    MethodTracer.begin(94406);
                    if (model == null || model.data == null) {
                        Logger.errorLine("HostUpdateManager.update host failed [no response]");
                        HostUpdateManager.dispatcher.onFailure(new Throwable("空的Host配置信息，退出重试！"));
                    } else {
                        Logger.info("HostUpdateManager.update host now");
                        // Saving before dispatch means callbacks see HostConfigManager already
                        // holding the new hosts.
                        HostUpdateManager.saveHostConfig(model);
                        HostUpdateManager.dispatcher.onSuccess();
                    }
                    MethodTracer.end(94406);
                }
            });
        } else {
            // Another update is running: the caller is told of success now if hosts are already
            // usable, and is queued to hear the running chain's result.
            if (HostConfigManager.getInstance().isReady()) {
                callback.onSuccess();
            }
            synchronized (HostUpdateManager.class) {
                pendingCallbacks.add(callback);
            }
        }
        MethodTracer.end(93498);
    }

    /**
     * The argument is ignored; the signature lets concatMap use this method, and each call picks
     * hosts from the current cache.
     */
    public static Observable<ResponseWrapper<HostUpdateResponseModel>> fetchHostUpdates(Boolean ignored) {
        MethodTracer.begin(93529);
        Observable<ResponseWrapper<HostUpdateResponseModel>> chooseHostConfig = chooseHostConfig();
        MethodTracer.end(93529);
        return chooseHostConfig;
    }

    /**
     * The original error e is dropped. It is replaced by the cached model, or by a new error when
     * neither preferences nor assets hold a config with data.
     */
    public static Observable<HostUpdateResponseModel> fallbackToCachedHost(Throwable e) {
        MethodTracer.begin(93527);
        Logger.info("HostUpdateManager.update host error resume");
        HostUpdateResponseModel model = getCachedHost();
        if (model == null || model.data == null) {
            Observable<HostUpdateResponseModel> error = Observable.error(new Throwable("网络请求失败或超时，并且没有缓存host信息，直接退出"));
            MethodTracer.end(93527);
            return error;
        }
        Observable<HostUpdateResponseModel> cached = Observable.just(model);
        MethodTracer.end(93527);
        return cached;
    }

    /**
     * Lengthens the update timeout when no cached host config exists.
     */
    private static Observable<Boolean> extendTimeoutIfNoCache() {
        MethodTracer.begin(93500);
        // defer moves the cache read to subscription time on the io scheduler instead of when
        // requestUpdate builds the chain.
        Observable<Boolean> deferred = Observable.defer(() -> {
            MethodTracer.begin(93525);
            HostUpdateResponseModel model = getCachedHost();
            if (model == null || model.data == null) {
                // Example: on first launch with no preference entry and no asset the timeout
                // becomes 15000 ms; with any cached config that has data it is 5000 ms.
                timeoutMillis.set(15000);
            } else {
                timeoutMillis.set(5000);
            }
            Observable<Boolean> ready = Observable.just(Boolean.TRUE);
            MethodTracer.end(93525);
            return ready;
        });
        MethodTracer.end(93500);
        return deferred;
    }

    /**
     * Requests the config from the first host and falls back to the second one;
     * valid hosts from the cached SLB list replace the defaults.
     */
    private static Observable<ResponseWrapper<HostUpdateResponseModel>> chooseHostConfig() {
        MethodTracer.begin(93506);
        String[] hosts = defaultHosts.clone();
        HostUpdateResponseModel cachedHostConfig = getCachedHost();
        if (!(cachedHostConfig == null || cachedHostConfig.data == null || cachedHostConfig.data.slb == null)) {
            // Example: if slb is "h1,h2" and only h1 passes isValidHost, hosts become h1 followed
            // by the second, third and fourth defaults. An invalid entry keeps the default at its
            // index, and entries past the fourth are ignored.
            String[] sortedHost = cachedHostConfig.data.slb.split(",");
            for (int i = 0; i < Math.min(hosts.length, sortedHost.length); i++) {
                if (HostUtils.isValidHost(sortedHost[i])) {
                    hosts[i] = sortedHost[i];
                }
            }
        }
        // The second host is tried only after the first request errors, including the
        // RuntimeException from trackHostRequest on an unsuccessful reply. If it fails too, the
        // error reaches requestUpdate's fallback. The caller's timeout covers both attempts
        // together.
        Observable<ResponseWrapper<HostUpdateResponseModel>> call = requestHostConfig(hosts[0]).onErrorResumeNext(e -> {
            MethodTracer.begin(93524);
            Log.e("HostUpdateManager", "requestIP", e);
            Observable<ResponseWrapper<HostUpdateResponseModel>> fallback = requestHostConfig(hosts[1]);
            MethodTracer.end(93524);
            return fallback;
        });
        MethodTracer.end(93506);
        return call;
    }

    private static Observable<ResponseWrapper<HostUpdateResponseModel>> requestHostConfig(String host) {
        MethodTracer.begin(93511);
        HostUpdateParam param = new HostUpdateParam();
        param.key = "windmoon";
        param.requestUrl = "http://" + host + "/api/appconfig/get_raw";
        // Captured when the Observable is built, which happens just before it is subscribed, so
        // the reported latency counts from here.
        long start = System.currentTimeMillis();
        // An exception thrown inside doOnNext becomes an error of this stream, which is what
        // triggers the fallback host in chooseHostConfig.
        Observable request = RequestSender.sendListRequest(param, new ResponseWrapper<>(HostUpdateResponseModel.class), null, (byte) 0).doOnNext(response -> trackHostRequest(start, host, (ResponseWrapper) response));
        MethodTracer.end(93511);
        return request;
    }

    /**
     * Reports the result code and latency of a host request and fails the
     * stream when the response is not successful.
     */
    public static void trackHostRequest(long start, String host, ResponseWrapper response) {
        MethodTracer.begin(93522);
        String code;
        // Code -1 means no response or model, 0 means both the transport flag and the model report
        // success, and otherwise the model's dm_error is reported.
        if (response == null || response.getModel() == null) {
            code = "-1";
        } else if (response.ok && ((HostUpdateResponseModel) response.getModel()).isSuccess()) {
            code = "0";
        } else {
            code = String.valueOf(((HostUpdateResponseModel) response.getModel()).dm_error);
        }
        String time = (System.currentTimeMillis() - start) + "";
        new HostMonitorTrack(code, time, host).send();
        // The monitor event has already been sent, so failed requests are tracked before this
        // check fails the stream.
        if (response == null || !response.isSuccess() || response.getModel() == null || !((HostUpdateResponseModel) response.getModel()).isSuccess()) {
            RuntimeException runtimeException = new RuntimeException("request failed");
            MethodTracer.end(93522);
            throw runtimeException;
        }
        MethodTracer.end(93522);
    }

    /**
     * Returns HostConfigManager's readiness after applying, not whether a cache was found. The
     * fifteen arguments to setHosts follow the same order as in saveHostConfig, so the two lists
     * must change together.
     */
    public static boolean applyCachedHosts() {
        MethodTracer.begin(93514);
        HostUpdateResponseModel model = getCachedHost();
        if (model != null) {
            HostConfigManager.getInstance().setHosts(model.data.app, model.data.grayApp, model.data.h5, model.data.test_app, model.data.test_h5, model.data._main, model.data.upload, model.data.inkeService, model.data.inkeServiceTest, model.data.image2, model.data.imageScale, model.data.uploadLog, model.data.financial, model.data.testFinancial, model.data.customer);
        }
        boolean ready = HostConfigManager.getInstance().isReady();
        MethodTracer.end(93514);
        return ready;
    }

    /**
     * A null model stores an empty string, which getCachedHost treats as absent and answers from
     * the asset instead. commit persists either write.
     */
    private static void saveHostConfig(HostUpdateResponseModel model) {
        MethodTracer.begin(93516);
        if (model == null) {
            PreferenceStore.getInstance().putString("local_host_info", "");
        } else {
            HostConfigManager.getInstance().setHosts(model.data.app, model.data.grayApp, model.data.h5, model.data.test_app, model.data.test_h5, model.data._main, model.data.upload, model.data.inkeService, model.data.inkeServiceTest, model.data.image2, model.data.imageScale, model.data.uploadLog, model.data.financial, model.data.testFinancial, model.data.customer);
            PreferenceStore.getInstance().putString("local_host_info", JsonUtils.toJson(model));
        }
        PreferenceStore.getInstance().commit();
        MethodTracer.end(93516);
    }

    /**
     * Preferences take precedence over the asset, and the asset is read again on every call while
     * preferences hold nothing. Callers each re-read and re-parse the JSON, and null means neither
     * source had content.
     */
    public static HostUpdateResponseModel getCachedHost() {
        MethodTracer.begin(93517);
        String hostConfig = PreferenceStore.getInstance().getString("local_host_info", "");
        if (TextUtils.isEmpty(hostConfig)) {
            hostConfig = readHostConfigFromAssets();
        }
        if (TextUtils.isEmpty(hostConfig)) {
            MethodTracer.end(93517);
            return null;
        }
        Logger.info("HostUpdateManager.config=" + hostConfig);
        HostUpdateResponseModel hostUpdateResponseModel = (HostUpdateResponseModel) JsonUtils.fromJson(hostConfig, HostUpdateResponseModel.class);
        MethodTracer.end(93517);
        return hostUpdateResponseModel;
    }

    /**
     * Reads the bundled asset in 1024-char chunks using InputStreamReader's default charset.
     * Returns null for an empty file or on IOException; the finally block closes the reader and
     * ends tracing on every path, including the early return.
     */
    private static String readHostConfigFromAssets() {
        MethodTracer.begin(93519);
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(AppContext.getContext().getResources().getAssets().open("raw_config.json"));
            char[] temp = new char[1024];
            StringBuilder text = new StringBuilder();
            while (true) {
                int len = inputStreamReader.read(temp);
                if (len == -1) {
                    break;
                }
                text.append(temp, 0, len);
            }
            if (text.length() > 0) {
                return text.toString();
            }
        } catch (IOException e) {
            Logger.info("HostUpdateManager.readHostConfigFromAssets=" + e.getMessage());
        } finally {
            IoUtils.closeQuietly(inputStreamReader);
            MethodTracer.end(93519);
        }
        return null;
    }
}
