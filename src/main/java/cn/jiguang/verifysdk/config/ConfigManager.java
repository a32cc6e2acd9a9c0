/*
 * Holds the process-wide configuration that decides whether an app key may use each verification
 * flow, and fetches it from the server when the in-memory copy is missing or invalid. The
 * singleton is built by a factory that setFactory must install before the first getInstance call.
 * resolveConfig is the entry point: it checks memory, and through hasLocalConfig the disk cache,
 * fetches remotely via fetchConfig when needed, and copies either the configs or an error code and
 * message onto the request. A successful fetch replaces the disk cache, and prefetchConfigTask
 * wraps a once-a-day refresh in a task that runs later.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.util.Pair;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.cache.ConfigUtils;
import cn.jiguang.verifysdk.carrier.AuthHelperManager;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.test.ReportHelper;
import cn.jiguang.verifysdk.util.AndroidUtils;
import cn.jiguang.verifysdk.util.SecureHttpClient;
import cn.jiguang.verifysdk.util.VerifyLog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigManager {
    private static final Object lock = new Object();
    private static volatile ConfigManager instance;
    private static Factory factory;

    /**
     * Double-checked creation under lock; with no factory set, the first call throws
     * NullPointerException, and a later setFactory does not replace an instance that already
     * exists.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = factory.create();
                }
            }
        }
        return instance;
    }

    /**
     * Shared cached configs, filled by a fetch or lazily from disk by hasLocalConfig; null until
     * one of them succeeds.
     */
    private Configs configs;

    /**
     * Hooks handed to the HTTP client so a caller can time the request; resolveConfig maps them to
     * the session's config start and end marks.
     */
    public interface VerifyCallback {
        void onStart();

        void onEnd();
    }

    public interface Factory {
        ConfigManager create();
    }

    public static void setFactory(Factory factory) {
        ConfigManager.factory = factory;
    }

    private JSONArray buildChannels(Context context) {
        JSONArray channels = new JSONArray();

        for (String channel : AuthHelperManager.getChannelList()) {
            channels.put(channel);
        }
        return channels;
    }

    private boolean isConfigFresh() {
        // 86,400,000 ms. Fresh means the stored fetch time lies within a day of now on either
        // side, since abs also accepts a time in the future; if the store returns the -1 default,
        // the gap is the whole clock value and the config counts as stale.
        long expireDuration = 24 * 60 * 60 * 1000L;
        long mLastFetchTime = System.currentTimeMillis() - ConfigUtils.getLastFetchTime(-1L);
        return Math.abs(mLastFetchTime) < expireDuration;
    }

    public FutureTask<Boolean> prefetchConfigTask(final Context context) {
        // The task is returned unstarted, so nothing is fetched until someone runs it; its result
        // is true when the config was fresh or a refetch produced configs.
        return new FutureTask<Boolean>(new Callable<Boolean>() {

            public Boolean call() {
                boolean result = false;
                try {
                    if (!isConfigFresh()) {
                        ReportHelper.record(5005, "检测到需要获取配置");
                        VerifyLog.debugLog("VerifyConfig", "config expired . refresh config");
                        Pair<Pair<Integer, String>, Configs> ret = ConfigManager.getInstance().fetchConfig(context, null);
                        result = ret.second != null;
                    } else {
                        ReportHelper.record(5006, "检测到不需要获取配置");
                        result = true;
                    }
                } catch (Throwable e) {
                    VerifyLog.warnLog("VerifyConfig", "fetch config failed. e = " + e.getMessage());
                    result = false;
                }
                
                ReportHelper.record(5007, "获取配置结果", result);
                return result;
            }
        });
    }

    /**
     * Returns a pair whose first is null and second the parsed configs on success, or whose first
     * holds an error code and message and second is null on failure.
     */
    public Pair<Pair<Integer, String>, Configs> fetchConfig(Context context, VerifyCallback callback) {
        long startTime = System.currentTimeMillis();
        VerifyLog.debugLog("VerifyConfig", "[fetch] fetch remote config start .");
        String url = ApiUrls.getConfigUrl();
        SecureHttpClient httpClient = new SecureHttpClient(url);
        // Both start at 2011, so an exception before any response still yields that code.
        int errorCode = 2011;
        int code = 2011;
        String responseString = "";

        try {
            String appKey = JCoreInterface.getAppKey();
            JSONObject reqJson = new JSONObject();
            reqJson.put("appKey", appKey);
            reqJson.put("appSign", AndroidUtils.getAppSignature(context));
            reqJson.put("channels", buildChannels(context));
            reqJson.put("sdkVer", "8.1.3");

            VerifyLog.warn("VerifyConfig", "fetch configs from " + url);
            ReportHelper.record(5001, "获取配置url", url);
            Pair<Integer, String> pair = httpClient.sendRequest(reqJson.toString(), appKey, true, callback);
            code = pair.first;
            responseString = pair.second;

            // The old cache is cleared before parsing; if parse throws, the catch turns this into
            // a 2011 failure and nothing new is saved.
            if (code == 0) {
                ConfigUtils.clearCache();
                this.configs = Configs.parse(responseString);
                ConfigUtils.saveConfig(responseString);
            }
        } catch (Throwable th) {
            code = 2011;
            responseString = th.toString();
        }

        if (code == 0) {
            ReportHelper.record(5003, "获取配置成功", responseString);
            VerifyLog.warn("VerifyConfig", "fetch succeed, configs=" + responseString);
            long endTime = System.currentTimeMillis();
            VerifyLog.debugLog("VerifyConfig", "[fetch] fetch remote config finished. lasts = " + (endTime - startTime));
            return new Pair<Pair<Integer, String>, Configs>(null, this.configs);
        }
        VerifyLog.warnLog("VerifyConfig", "fetch failed, msg=" + responseString);
        long endTime = System.currentTimeMillis();
        VerifyLog.debugLog("VerifyConfig", "[fetch] fetch remote config failed. lasts = " + (endTime - startTime));
        // These four codes become 2013 with the raw body. Any other code keeps 2011 and is
        // prefixed to the message, so a 500 with body "x" gives (2011, "500:x").
        if (code == 2998 || code == 3001 || code == 3003 || code == 3004) {
            errorCode = 2013;
        } else {
            responseString = code + ":" + responseString;
        }
        ReportHelper.record(5004, "获取配置失败", responseString);
        return new Pair<Pair<Integer, String>, Configs>(new Pair<Integer, String>(errorCode, responseString), null);
    }

    public boolean resolveConfig(boolean mCanUsePreConfig, String verifyInfo, final AuthRequest request) {
        // Locks on this instance, so concurrent requests cannot fetch or replace configs at the
        // same time.
        synchronized (this) {
            try {
                ReportHelper.record(5009, "是否使用缓存的配置数据", mCanUsePreConfig);
                // The refresh task is only handed to AuthManager here, not run. hasLocalConfig may
                // also load configs from disk, which the next check can then reuse.
                if (mCanUsePreConfig && getInstance().hasLocalConfig()) {
                    AuthManager.getInstance().setConfigTask(prefetchConfigTask(request.context));
                }
                if (configs != null && !configs.isInvalid(verifyInfo)) {
                    request.configs = this.configs;
                    request.configFromRemote = false;
                } else {
                    // Cached configs are missing or invalid for this flow, so the callback ties
                    // the session's config timer to this fetch.
                    Pair<Pair<Integer, String>, Configs> ret = fetchConfig(request.context, new VerifyCallback() {
                        @Override
                        public void onStart() {
                            request.session.markConfigStart();
                        }

                        @Override
                        public void onEnd() {
                            request.session.markConfigEnd();
                        }
                    });
                    Pair<Integer, String> error = ret.first;
                    if (error != null) {
                        request.message = error.second;
                        request.setCode(error.first.intValue());
                        return false;
                    }
                    this.configs = ret.second;
                    request.configFromRemote = true;
                }
                // A config that lacks the flow stops here: verify and login set 4031 and 4033, and
                // any other flow returns false without setting a code.
                if (configs != null && !configs.hasConfig(verifyInfo)) {
                    if ("verify_info".equals(verifyInfo)) {
                        request.message = "appkey is not support verify";
                        request.setCode(4031);
                        return false;
                    }
                    if ("logintoken_info".equals(verifyInfo)) {
                        request.message = "appkey is not support login";
                        request.setCode(4033);
                    }
                    return false;
                }
                if (configs != null && configs.isInvalid(verifyInfo)) {
                    // Configs that still report invalid are fetched once more, this time without
                    // timing callbacks.
                    Pair<Pair<Integer, String>, Configs> ret = fetchConfig(request.context, null);
                    Pair<Integer, String> error = ret.first;
                    if (error != null) {
                        request.message = error.second;
                        request.setCode(error.first.intValue());
                        return false;
                    }
                    this.configs = ret.second;
                    request.configFromRemote = true;
                }
                // This success path is the only place that sets configLoaded.
                if (configs != null && !configs.isInvalid(verifyInfo)) {
                    request.configs = this.configs;
                    AuthManager.getInstance().configLoaded.set(true);
                    return true;
                }
                // Reached when configs are null or stay invalid after refetching.
                request.setCode(2006);
                return false;
            } catch (Throwable e) {
                VerifyLog.errorLog("VerifyConfig", "getServerConfig error:" + e);
                return false;
            }
        }
    }

    public Configs getConfigs() {
        return configs;
    }

    public boolean hasLocalConfig() {
        if (configs != null) {
            ReportHelper.record(5008, "本地是否有配置缓存", true);
            return true;
        }

        // Falls back to the disk cache; a parse failure is printed and leaves configs null, so the
        // result is false.
        String localCache = ConfigUtils.loadConfig(null);
        if (localCache != null) {
            try {
                ReportHelper.record(5011, "本地缓存的配置数据", localCache);
                configs = Configs.parse(localCache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        boolean hasCache = configs != null;
        ReportHelper.record(5008, "本地是否有配置缓存", hasCache);
        return hasCache;
    }
}
