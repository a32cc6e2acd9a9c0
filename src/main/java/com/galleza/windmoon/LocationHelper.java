/*
 * Provides one process-wide helper that gets locations from the AMap location SDK in two ways.
 * requestOnceLocation starts an asynchronous single-shot fix and answers callbacks queued by tag,
 * while getLocation reads the SDK's last known location synchronously. init must run first to
 * store the application context and config; before that, both entry points report that the helper
 * is not initialised. SDK results pass through a main-thread Handler into notifySuccess or
 * notifyFailure, which drain pendingCallbacks, and into lastLocation, which later requests reuse
 * while it is still fresh. The request, read and notify paths all synchronize on the helper
 * instance.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationHelper {

    /**
     * Built once in the static initializer, so every getInstance call returns the same object and
     * its state is shared by all callers.
     */
    private static final LocationHelper INSTANCE;

    static {
        MethodTrace.enter(47351);
        INSTANCE = new LocationHelper();
        MethodTrace.exit(47351);
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    private Context context;
    private LocationConfig config;
    private LocationLogger logCallback;
    private LocationRequest locationRequest;

    private LocationInfo currentLocation;

    /**
     * Keyed by tag, so a second request with the same tag replaces the earlier callback before any
     * result arrives, and only the newest callback for that tag is answered.
     */
    private ConcurrentHashMap<String, LocationCallback> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Holds the most recent converted result from either entry point, and can be null or an SDK
     * error result.
     */
    private LocationInfo lastLocation;

    /**
     * A single shared instance, so every fallback return from getLocation hands out this same
     * object.
     */
    private LocationInfo defaultLocation = new LocationInfo();

    private AMapLocationClient locationClient;

    /**
     * Starts true; whenever it is false, both entry points return early without calling the SDK.
     */
    private boolean locationPermitted = true;

    /**
     * Bound to the main looper, so SDK results and the callbacks they trigger are handled on the
     * main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocationHelper() {
        MethodTrace.enter(47331);
        MethodTrace.exit(47331);
    }

    /**
     * 初始化获取地址
     *
     * @param context  上下文
     * @param config   定位配置，为空时使用默认配置
     * @param callback LocationLogger
     */
    public void init(Context context, LocationConfig config, LocationLogger callback) {
        MethodTrace.enter(47332);
        if (context == null) {
            IllegalStateException exception = new IllegalStateException("context can not be null.");
            MethodTrace.exit(47332);
            throw exception;
        }
        // Stores the application context rather than the caller's context, because this singleton
        // lives as long as the process.
        this.context = context.getApplicationContext();
        this.config = config;
        if (config == null) {
            this.config = new LocationConfig();
        }

        // An empty or null key skips this call, so no key is set on the SDK.
        if (!TextUtils.isEmpty(this.config.apiKey)) {
            AMapLocationClient.setApiKey(this.config.apiKey);
        }
        this.logCallback = callback;
        MethodTrace.exit(47332);
    }

    /**
     * 判断位置信息是否获取成功
     *
     * @return boolean
     */
    public boolean isLocationServiceAvailable() {
        MethodTrace.enter(47333);
        if (lastLocation == null) {
            MethodTrace.exit(47333);
            return false;
        }

        // Only the pair of strings "200","200" counts as unavailable here; unlike isValidLocation,
        // a "0.0","0.0" pair is reported as available.
        if (TextUtils.equals(lastLocation.latitude, "200") && TextUtils.equals(lastLocation.longitude, "200")) {
            logMessage("isLocationServiceAvailable false");
            MethodTrace.exit(47333);
            return false;
        }
        logMessage("isLocationServiceAvailable true");
        MethodTrace.exit(47333);
        return true;
    }

    public boolean isGpsEnabled() {
        MethodTrace.enter(47334);
        if (context != null) {
            // Needs init to have stored a context; before that it logs and returns false, as
            // isNetworkEnabled does.
            boolean enabled = LocationUtils.isGpsEnabled(context);
            MethodTrace.exit(47334);
            return enabled;
        }

        logMessage("IKLocation has not been init!");
        MethodTrace.exit(47334);
        return false;
    }

    public boolean isNetworkEnabled() {
        MethodTrace.enter(47335);
        if (context != null) {
            boolean network = LocationUtils.isNetworkEnabled(context);
            MethodTrace.exit(47335);
            return network;
        }
        logMessage("IKLocation has not been init!");
        MethodTrace.exit(47335);
        return false;
    }

    /**
     * 请求一次位置信息
     * 将LocationCallback装到map中作为callback，获取成功调用onSuccess，获取失败onError
     * 如果currentLocation已经有值直接调用location
     * 如果lastLocation有效且时间差值小于timeout就直接返回lastLocation
     * 然后开始调用请求高德地图接口
     *
     * @param tag      String
     * @param callback LocationCallback
     */
    public void requestOnceLocation(String tag, LocationCallback callback) {
        synchronized (this) {
            MethodTrace.enter(47336);
            logMessage(tag + " requestOnceLocationUpdates");

            // The checks run in a fixed order: currentLocation, permission, init, a fresh cached
            // fix, and only then queueing and starting the SDK.
            if (currentLocation != null) {
                // 返回结果的时候只判断类对象是否为空，并没有判断里面的对象是否符合要求
                if (callback != null) {
                    callback.onSuccess(currentLocation);
                }
                MethodTrace.exit(47336);
                return;
            }

            if (!locationPermitted) {
                if (callback != null) {
                    callback.onError(503, "user denied!");
                }
                MethodTrace.exit(47336);
                return;
            }

            if (context == null || config == null) {
                logMessage("IKLocation has not been init!");
                if (callback != null) {
                    callback.onError(502, "IKLocation has not been init!");
                }
                MethodTrace.exit(47336);
                return;
            }

            // Freshness example: with a config timeout of 30000 and a cached timestamp 20000 older
            // than now, 20000 < 30000, so the cached fix is returned at once. With a null callback
            // the cache is skipped, and the call can still start a new fix with nothing queued.
            if (isValidLocation(lastLocation)) {
                long now = System.currentTimeMillis();
                long gotAt = lastLocation.timestamp;
                if (callback != null && now - gotAt < config.timeout) {
                    callback.onSuccess(lastLocation);
                    MethodTrace.exit(47336);
                    return;
                }
            }

            // The callback is queued before the busy check, so a caller who arrives while a fix is
            // already running still gets that fix's result.
            if (callback != null) {
                pendingCallbacks.put(tag, callback);
            }

            // Only one SDK request runs at a time; the callback just queued is answered when the
            // running request finishes.
            if (locationRequest != null && locationRequest.isBusy()) {
                MethodTrace.exit(47336);
                return;
            }

            try {
                // The LocationRequest object is reused, but configure rebuilds its options on
                // every call, so each start uses the current config.
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                }
                locationRequest.configure(context, config);
                locationRequest.startLocation();
            } catch (Throwable e) {
                // On any failure, stopLocation clears busy and drops the client, then every queued
                // callback, including this caller's, receives 501.
                if (locationRequest != null) {
                    locationRequest.stopLocation();
                }
                notifyFailure(501, "高德定位SDK接口异常");
            }
            MethodTrace.exit(47336);
        }
    }

    private void logMessage(String message) {
        MethodTrace.enter(47337);
        // Messages are dropped when init was given no logger.
        if (logCallback != null) {
            logCallback.log(message);
        }
        MethodTrace.exit(47337);
    }

    /**
     * 遍历map，依次调用回调的onSuccess并传入位置信息，然后清空map
     *
     * @param loc LocationInfo
     */
    private void notifySuccess(LocationInfo loc) {
        synchronized (this) {
            MethodTrace.enter(47339);
            // Cleared before the loop, so each callback fires at most once per result and a
            // callback registered during the loop waits for the next result.
            Map<String, LocationCallback> callbacks = new HashMap<>(pendingCallbacks);
            pendingCallbacks.clear();
            // HashMap iteration order is unspecified, so callbacks are notified in no guaranteed
            // order.
            for (String tag : callbacks.keySet()) {
                LocationCallback callback = callbacks.get(tag);
                if (callback != null) {
                    callback.onSuccess(loc);
                    logMessage("notify " + tag + " location success");
                }
            }
            MethodTrace.exit(47339);
        }
    }

    /**
     * 如果获取信息失败，就直接调用map内的onError方法
     *
     * @param code    int
     * @param message String
     */
    private void notifyFailure(int code, String message) {
        synchronized (this) {
            MethodTrace.enter(47340);
            // Same snapshot-then-clear approach as notifySuccess, so a failure answers each queued
            // callback at most once.
            Map<String, LocationCallback> callbacks = new HashMap<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (String tag : callbacks.keySet()) {
                LocationCallback callback = callbacks.get(tag);
                if (callback != null) {
                    callback.onError(code, message);
                    logMessage("notify " + tag + " location failed");
                }
            }
            MethodTrace.exit(47340);
        }
    }

    /**
     * 调用高德地图SDK获取最近一次的省市等地址信息
     *
     * @return LocationInfo
     */
    public LocationInfo getLocation() {
        synchronized (this) {
            MethodTrace.enter(47341);
            if (currentLocation != null) {
                MethodTrace.exit(47341);
                return currentLocation;
            }
            if (!locationPermitted) {
                logMessage("user denied!");
                LocationInfo info = defaultLocation;
                MethodTrace.exit(47341);
                return info;
            }
            if (context == null || config == null) {
                logMessage("IKLocation has not been init!");
                LocationInfo info = defaultLocation;
                MethodTrace.exit(47341);
                return info;
            }
            // When LocationUtils.canLocate refuses, the SDK is not touched and the cached fix is
            // returned, or defaultLocation if there is none.
            if (!LocationUtils.canLocate(context)) {
                LocationInfo info = lastLocation != null ? lastLocation : defaultLocation;
                MethodTrace.exit(47341);
                return info;
            }
            LocationInfo info = defaultLocation;
            // A new client is created for each read and destroyed in the finally block, so no
            // client stays alive between calls.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(this.context);
            }
            try {
                AMapLocation location = locationClient.getLastKnownLocation();
                logMessage("IKLocation Start GetLastKnownLocation!");
                // convertLocation returns null when the SDK has no last known location;
                // lastLocation is then overwritten with null and the caller gets defaultLocation.
                info = convertLocation(location);
                lastLocation = info;
                info = info != null ? info : defaultLocation;
            } catch (Throwable e) {
                // An SDK exception clears the cache, so the next requestOnceLocation cannot be
                // served from it.
                lastLocation = null;
                info = defaultLocation;
            } finally {
                // The client is set to null even if onDestroy throws, so the next call starts with
                // a fresh client.
                if (locationClient != null) {
                    try {
                        locationClient.onDestroy();
                        logMessage("IKLocation End GetLastKnownLocation!");
                    } catch (Throwable e) {
                        logMessage("GetLastKnownLocation Encountered A Problem : " + Log.getStackTraceString(e));
                    } finally {
                        locationClient = null;
                    }
                }
                MethodTrace.exit(47341);
            }
            return info;
        }
    }

    /**
     * 将高德定位结果转换为LocationInfo，定位结果为空时返回null
     *
     * @param location AMapLocation
     * @return LocationInfo
     */
    private LocationInfo convertLocation(AMapLocation location) {
        MethodTrace.enter(47342);
        LocationInfo info = null;
        if (location != null) {
            info = new LocationInfo();
            info.timestamp = location.getTime();
            // Example: locale country "CN", province "Zhejiang" and city "Hangzhou" give country
            // "CN,Zhejiang,Hangzhou"; if the province or the city is empty, country is "".
            boolean haveAddress = !TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity());
            // String.valueOf on the SDK doubles produces text such as "0.0", which isValidLocation
            // compares against.
            info.latitude = String.valueOf(location.getLatitude());
            info.longitude = String.valueOf(location.getLongitude());
            info.country = haveAddress ? context.getResources().getConfiguration().locale.getCountry() + "," + location.getProvince() + "," + location.getCity() : "";
            info.province = emptyIfNull(location.getProvince());
            info.city = emptyIfNull(location.getCity());
            info.cityCode = emptyIfNull(location.getCityCode());
            info.adCode = emptyIfNull(location.getAdCode());
            // originCountry keeps the SDK's own country value, separate from the composite string
            // stored in country.
            info.originCountry = emptyIfNull(location.getCountry());
            info.district = emptyIfNull(location.getDistrict());
        }
        MethodTrace.exit(47342);
        return info;
    }

    /**
     * Calls equals on longitude and latitude, so both must be non-null when location is not null.
     */
    private boolean isValidLocation(LocationInfo location) {
        MethodTrace.enter(47344);
        if (location == null) {
            MethodTrace.exit(47344);
            return false;
        }

        if (location.longitude.equals("200") && location.latitude.equals("200")) {
            MethodTrace.exit(47344);
            return false;
        }

        // String.valueOf(0.0) is "0.0", so a converted fix at exactly 0,0 is rejected as invalid.
        if (location.longitude.equals("0.0") && location.latitude.equals("0.0")) {
            MethodTrace.exit(47344);
            return false;
        }

        MethodTrace.exit(47344);
        return true;
    }

    private String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * 单次定位请求
     * 初始化时busy为false，开始定位时设置为true，定位结束后重置为false
     */
    class LocationRequest {
        private Context context;
        private AMapLocationClient client;
        private AMapLocationClientOption option;
        /**
         * Volatile, so isBusy sees the latest value written by startLocation or stopLocation on
         * another thread.
         */
        private volatile boolean busy;

        LocationRequest() {
            MethodTrace.enter(47249);
            busy = false;
            MethodTrace.exit(47249);
        }

        public void configure(Context context, LocationConfig config) {
            MethodTrace.enter(47250);
            this.context = context;
            option = new AMapLocationClientOption();
            // Reads the helper's config rather than the parameter; requestOnceLocation passes that
            // same object. retryCount 2 selects Device_Sensors, 3 selects Hight_Accuracy, and any
            // other value keeps Battery_Saving.
            AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
            switch (LocationHelper.this.config.retryCount) {
                case 2:
                    mode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                    break;
                case 3:
                    mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
                    break;
            }
            option.setLocationMode(mode);
            option.setNeedAddress(LocationHelper.this.config.needAddress);
            option.setWifiActiveScan(LocationHelper.this.config.callbackEnabled);
            option.setMockEnable(LocationHelper.this.config.verbose);
            // Once mode makes the SDK deliver a single result for each startLocation call.
            option.setOnceLocation(true);
            option.setHttpTimeOut(LocationHelper.this.config.ackTimeout);
            MethodTrace.exit(47250);
        }

        public boolean isBusy() {
            return busy;
        }

        public void startLocation() {
            MethodTrace.enter(47251);
            // busy is set before the client is built, so if construction throws, busy stays true
            // until requestOnceLocation's catch calls stopLocation.
            busy = true;
            // Any client left from an earlier start is destroyed first, so each request holds at
            // most one SDK client.
            if (client != null) {
                try {
                    logMessage("Last Request Location Has Not Been Destroyed!");
                    client.onDestroy();
                } catch (Throwable e) {
                    logMessage("Last Request Location Encountered A Problem : " + Log.getStackTraceString(e));
                } finally {
                    client = null;
                }
            }
            client = new AMapLocationClient(context);
            client.setLocationOption(option);
            client.setLocationListener(locationListener);
            client.startLocation();
            logMessage("IKLocation Start Location!");
            MethodTrace.exit(47251);
        }

        public void stopLocation() {
            MethodTrace.enter(47252);
            try {
                // The finally block resets client and busy even if onDestroy throws, so a later
                // request can always start again.
                client.onDestroy();
                logMessage("IKLocation End Location!");
            } catch (Throwable e) {
                logMessage("End Location Encountered A Problem : " + Log.getStackTraceString(e));
            } finally {
                client = null;
                busy = false;
                MethodTrace.exit(47252);
            }
        }

        // 定位结果回调：在主线程通知map中的回调，保存lastLocation并结束本次定位
        private AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation loc) {
                MethodTrace.enter(47246);
                // The result is handled later, after onLocationChanged has returned, on the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(47238);
                        try {
                            // busy is cleared before the callbacks run, so a request made from a
                            // callback or another thread starts a new location instead of waiting.
                            stopLocation();
                            if (loc != null) {
                                int code = loc.getErrorCode();
                                // Error code 0 means success; any other code and the SDK's error
                                // text are passed unchanged to the queued callbacks.
                                if (code == 0) {
                                    LocationInfo result = convertLocation(loc);
                                    notifySuccess(result);
                                } else {
                                    String message = loc.getErrorInfo();
                                    notifyFailure(code, message);
                                }
                            } else {
                                // A null result from the SDK is reported to every queued callback
                                // as code 500.
                                notifyFailure(500, "高德定位返回对象为空");
                            }
                        } finally {
                            // Runs after the callbacks are notified, so a callback that reads
                            // isLocationServiceAvailable still sees the previous lastLocation.
                            // Error results are stored too, and null is stored when loc is null.
                            lastLocation = convertLocation(loc);
                            MethodTrace.exit(47238);
                        }
                    }
                });
                MethodTrace.exit(47246);
            }
        };
    }
}
