/*
 * Polls a config endpoint while any activity of the app is started and turns each usable reply
 * into a connection attempt. start makes one immediate request and registers lifecycle callbacks
 * that count started activities: the first start schedules a request after one second, and the
 * last stop clears the started flag. requestConfig checks that flag before each request. After
 * every success or failure it reposts itself on the main-thread handler 30 seconds later, clearing
 * other posts first so at most one poll stays queued. A reply with server addresses is copied into
 * connection parameters and handed to ConnFacade.connect.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellara.conn.adapter.network.ConnConfigResponse;
import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Periodically fetches the connection config while the app is in the foreground.
 */
public class ConnConfigRefresher {
    /**
     * Created eagerly in the static initializer, so getInstance never returns null and needs no
     * locking.
     */
    private static ConnConfigRefresher instance;

    /**
     * Gate checked by requestConfig; volatile so a write made on one thread is seen by reads on
     * others.
     */
    private volatile boolean started;
    /**
     * Bound to the main looper, so every delayed requestConfig runs on the main thread.
     */
    private Handler handler;

    static {
        MethodTrace.enter(88229);
        instance = new ConnConfigRefresher();
        MethodTrace.exit(88229);
    }

    private ConnConfigRefresher() {
        MethodTrace.enter(88216);
        handler = new Handler(Looper.getMainLooper());
        MethodTrace.exit(88216);
    }

    public static ConnConfigRefresher getInstance() {

        return instance;
    }

    /**
     * started must be set before the immediate request below, since requestConfig returns early
     * when it is false. Each call registers another callback set with its own counter.
     */
    public void start(Application app, final String url, final long session) {
        MethodTrace.enter(88218);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Number of activities between onActivityStarted and onActivityStopped, kept per
            // registered callback set.
            private int activityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MethodTrace.enter(88183);
                // Fires on the first started activity, or when polling was stopped. Right after
                // start() the count is still 0, so the first activity schedules one more request a
                // second after the immediate one.
                if (activityCount <= 0 || !started) {
                    started = true;
                    // 防抖
                    handler.removeCallbacksAndMessages(null);
                    // Clearing first keeps quick start/stop/start sequences from stacking posts:
                    // only the latest one-second request survives.
                    handler.postDelayed(() -> requestConfig(url, session), 1000);
                }
                activityCount++;
                MethodTrace.exit(88183);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                MethodTrace.enter(88187);
                activityCount--;
                // When the last started activity stops, started is cleared; a post already queued
                // still fires, but requestConfig then returns at once.
                if (activityCount <= 0) {
                    handler.removeCallbacks(null);
                    started = false;
                }
                MethodTrace.exit(88187);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // now(for first run)
        started = true;
        requestConfig(url, session);
        MethodTrace.exit(88218);
    }

    private void requestConfig(String url, long session) {
        MethodTrace.enter(88221);
        // Ends the chain: no request and no reschedule once started is false, so polling resumes
        // only through onActivityStarted or start.
        if (!started) {
            MethodTrace.exit(88221);
            return;
        }
        BaseRequest request = new BaseRequest();
        request.reqUrl = buildUrl(url, session);
        request.reqType = IKNetworkManager.REQ_TYPE.GET;
        // Asynchronous GET whose URL carries the shared parameter map plus session; both callbacks
        // end by posting the next poll.
        IKNetworkManager.getInstance().getAsyncHttp(request,
                new BaseResponse<>(ConnConfigResponse.class),
                new IKNetworkManager.NetworkCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        MethodTrace.enter(88209);
                        handleResponse((ConnConfigResponse) obj);
                        MethodTrace.exit(88209);
                    }

                    @Override
                    public void onFailure(int i) {
                        MethodTrace.enter(88198);
                        // After a failure, retry in 30 seconds, dropping any other pending post
                        // first.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(() -> requestConfig(url, session), 30 * 1000);
                        MethodTrace.exit(88198);
                    }

                    public void handleResponse(ConnConfigResponse response) {
                        MethodTrace.enter(88206);
                        if (response != null) {
                            // A null reply or an empty address list skips the connect but still
                            // reaches the reschedule below.
                            if (response.single_ips != null && response.single_ips.size() > 0) {
                                ConnFacade.ConnectionParams params = new ConnFacade.ConnectionParams();

                                // Fields are copied under these names as they stand, e.g.
                                // connect_timeout goes to readTimeout and backup_read_timeout to
                                // port.
                                params.readTimeout = response.connect_timeout;
                                params.handshakeTimeout = response.handshake_timeout;
                                params.loginTimeout = response.login_timeout;
                                params.pingInterval = response.heartbeat_interval;
                                params.writeTimeout = response.subscribe_timeout;
                                params.connectTimeout = response.backup_connect_timeout;
                                params.port = response.backup_read_timeout;
                                params.hosts = response.single_backup_uri;

                                params.servers = new ArrayList<>();
                                ConnLog.logWarning("RefreshExecutor", "Host = " + response.single_ips.toString());
                                for (String s : response.single_ips) {
                                    if (!TextUtils.isEmpty(s)) {
                                        String[] split = s.split(":");
                                        if (split.length == 2) {
                                            ServerAddress server = new ServerAddress(split[0], Integer.parseInt(split[1]));
                                            params.servers.add(server);
                                        }
                                    }
                                }
                                // Called even if no entry parsed, in which case servers is an
                                // empty list.
                                ConnFacade.getInstance().connect(params);
                            }
                        }

                        // Reached on every successful callback, so polling continues every 30
                        // seconds whether or not a connect was made.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(() -> requestConfig(url, session), 30 * 1000);
                        MethodTrace.exit(88206);
                    }
                });
        MethodTrace.exit(88221);
    }

    /**
     * Builds url?key=value&... from the parameter map, URL-encoding only the values; keys go in as
     * is and order follows the map's iteration.
     */
    private String buildUrl(String url, long session) {
        MethodTrace.enter(88224);
        // session is put into the map returned here, so the map has at least one entry and a
        // trailing '&' always exists for the removal below.
        Map<String, String> params = AtomManager.getInstance().getParamMap();
        params.put("session", String.valueOf(session));

        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(encodeParam(entry.getValue()));
            builder.append("&");
        }

        String urlWithParam = builder.deleteCharAt(builder.length() - 1).toString();
        MethodTrace.exit(88224);
        return urlWithParam;
    }

    /**
     * UTF-8 form encoding, so a space becomes '+' and '&' becomes %26.
     */
    private String encodeParam(String value) {
        MethodTrace.enter(88225);
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            ConnLog.logError("RefreshExecutor", "paramEncoder Error: " + value, null);
        }
        MethodTrace.exit(88225);
        return value;
    }
}
