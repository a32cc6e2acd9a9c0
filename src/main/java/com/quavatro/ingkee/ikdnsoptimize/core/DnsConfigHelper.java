/*
 * Periodically fetches a DNS config from the URL supplied by UrlFactory while the app is in the
 * foreground and the user has not disabled the feature. Each response updates the refresh interval
 * and the server switch, and when the switch is on, passes the config to AppPingHelper to re-rank
 * IPs. A main-looper Handler schedules the next fetch after every response or failure, and
 * foreground and background changes start the cycle or cancel its queued message. init must run
 * first; until then setEnable and the refresh logic only log and return.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.windmoon.JsonUtils;
import com.galleza.windmoon.MethodTrace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Dns 配置服务管理
 */
public class DnsConfigHelper {
    private static final String TAG = "DnsConfigHelper";

    /**
     * Seconds between fetches until a config supplies a positive httpdns_refresh_timeout;
     * multiplied by 1000 when scheduling.
     */
    private static final int DEFAULT_REFRESH_TIME = 30; // 30s

    private static final int MSG_REFRESH = 1;

    private static DnsConfigHelper INSTANCE;

    static {
        MethodTrace.enter(31408);
        INSTANCE = new DnsConfigHelper();
        MethodTrace.exit(31408);
    }

    private UrlFactory urlFactory;

    /**
     * Both switches start on; enableByServer is replaced by httpdns_switch from each parsed
     * config, while enableByUser changes only through setEnable after init.
     */
    private volatile boolean enableByUser = true; // 用户开启关闭
    private volatile boolean enableByServer = true; // 后台配置开启关闭
    private volatile int refreshTime = DEFAULT_REFRESH_TIME;

    private OkHttpClient okHttpClient;
    /**
     * Static and created once; its presence marks the helper as initialized and keeps init from
     * registering a second lifecycle listener.
     */
    private static Handler sRefreshHandler;

    private DnsConfigHelper() {
    }

    public static DnsConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param client      http 客户端
     * @param factory     获取Dns配置的 url 的工厂类
     */
    public void init(Application application, OkHttpClient client, final UrlFactory factory) {
        MethodTrace.enter(31386);
        this.okHttpClient = client;
        this.urlFactory = factory;
        // A repeated init still replaces the client and factory but skips creating the handler and
        // attaching the foreground listener again.
        if (sRefreshHandler != null) {
            Log.d(TAG, "You has been initialized 'DnsConfigHelper'.");
            MethodTrace.exit(31386);
            return;
        }

        // 初始化 handler
        sRefreshHandler = getRefreshHandler();
        // 应用前后台切换
        AppStatusHelper.attach(application, new AppStatusHelper.AppStatusChangedListener() {
            @Override
            public void onChanged(final boolean foreground) {
                MethodTrace.enter(31322);
                // 应用进程前后台状态变化
                if (foreground) {
                    // Becoming foreground fetches at once instead of waiting for the next queued
                    // message; going to background cancels the queued one.
                    startRefreshConfig();
                } else {
                    stopRefreshConfig();
                }
                MethodTrace.exit(31322);
            }
        });
        MethodTrace.exit(31386);
    }

    /**
     * 开始刷新配置
     */
    private void startRefreshConfig() {
        MethodTrace.enter(31389);
        if (sRefreshHandler == null || okHttpClient == null || urlFactory == null) {
            Log.e(TAG, "You must init 'DnsConfigHelper', before calling this function.");
            MethodTrace.exit(31389);
            return;
        }

        // The URL is requested on every fetch, so the factory may return a different one each
        // time; an empty URL ends the cycle, because nothing is rescheduled until the next
        // foreground change or setEnable(true).
        String url = urlFactory.get();
        if (TextUtils.isEmpty(url)) {
            // url 为空，则不发送网络请求
            MethodTrace.exit(31389);
            return;
        }
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request keeps the cycle alive by scheduling the next fetch after the
                // current interval, for example 30 * 1000 = 30000 ms by default.
                MethodTrace.enter(31330);
                // 下一次继续发送请求
                sRefreshHandler.removeMessages(MSG_REFRESH);

                sRefreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshTime * 1000);
                MethodTrace.exit(31330);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MethodTrace.enter(31332);
                // A missing or empty body, or a null parse result, leaves the interval and
                // switches unchanged but still reschedules below.
                if (response.body() != null) {
                    String content = response.body().string();
                    if (!TextUtils.isEmpty(content)) {
                        DnsConfigInfo config = (DnsConfigInfo) JsonUtils.fromJsonType(content, DnsConfigInfo.class);
                        if (config != null) {
                            // A non-positive timeout keeps the previous interval.
                            if (config.httpdns_refresh_timeout > 0) {
                                refreshTime = config.httpdns_refresh_timeout;
                            }
                            // When the server switch is on, start runs its ping round inside this
                            // callback before the next fetch is scheduled.
                            enableByServer = config.httpdns_switch;
                            if (enableByServer) {
                                // 后台配置开启
                                AppPingHelper.getInstance().start(config);
                            }
                        }
                    }
                }
                // 下一次继续发送请求
                sRefreshHandler.removeMessages(MSG_REFRESH);
                // Removing before sending keeps at most one refresh queued, even when a foreground
                // fetch and a scheduled fetch overlap.
                sRefreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshTime * 1000);
                MethodTrace.exit(31332);
            }
        });
        MethodTrace.exit(31389);
    }

    /**
     * 停止刷新
     */
    private void stopRefreshConfig() {
        MethodTrace.enter(31391);
        // Only cancels the queued message; a request already in flight still completes and
        // reschedules, and the handler then skips the fetch while the app is in the background.
        if (sRefreshHandler == null) {
            MethodTrace.exit(31391);
            return;
        }
        sRefreshHandler.removeMessages(MSG_REFRESH);
        MethodTrace.exit(31391);
    }

    /**
     * 用户开启关闭
     */
    public void setEnable(boolean enable) {
        MethodTrace.enter(31393);
        // Before init the call is rejected and the flag is not stored.
        if (sRefreshHandler == null || okHttpClient == null || urlFactory == null) {
            Log.e(TAG, "You has been not initialized 'DnsConfigHelper', so your setEnable operation is invalid!");
            MethodTrace.exit(31393);
            return;
        }

        this.enableByUser = enable;
        // Enabling fetches at once; disabling cancels the queued refresh, and handleMessage checks
        // isEnableDNS, so a message queued later by an in-flight response does nothing.
        if (enable) {
            startRefreshConfig();
        } else {
            stopRefreshConfig();
        }
        MethodTrace.exit(31393);
    }

    /**
     * @return 用户是否开启
     */
    public boolean isEnableDNS() {
        return this.enableByUser;
    }

    /**
     * Last httpdns_switch value from the server, true until a config has been parsed.
     */
    boolean enableFromServer() {
        return enableByServer;
    }

    /**
     * 用于 保活从服务获取最新的 dnsConfig
     */
    private Handler getRefreshHandler() {
        MethodTrace.enter(31397);
        // The handler runs on the main looper and ignores the message content; each message
        // re-checks the user switch and the foreground state, so a stale message triggers a fetch
        // only when both still hold.
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MethodTrace.enter(31382);
                DnsConfigHelper helper = DnsConfigHelper.getInstance();
                if (helper.isEnableDNS() && AppStatusHelper.isForeground()) {
                    // 前台时发送请求
                    helper.startRefreshConfig(); // 开始从链接中获取更新
                }
                MethodTrace.exit(31382);
                return true;
            }
        });
        MethodTrace.exit(31397);
        return handler;
    }

    /**
     * Returns the client from the most recent init, or null before init.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
