package com.galleza.windmoon;

import com.wellara.conn.core.rsa.InKeRsaManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ChangeBounds {
    public static final AppId appId;
    private static final AtomicInteger counter;

    static {
        Trace.enter(830);
        appId = AppId.fromLong(60002L);
        counter = new AtomicInteger(0);
        Trace.exit(830);
    }

    public static void start() {
        Trace.enter(541);
        load();
        Trace.exit(541);
    }

    public static void load() {
        Trace.enter(822);
        ConnConfig config = new ConnConfig(appId);
        // retryCount takes heartbeatInterval unchanged.
        config.retryCount = PathMotion.heartbeatInterval.get();
        config.bufferSize = 120;
        // Settings are in seconds and the config wants milliseconds, so 10 becomes 10000.
        config.connectTimeout = PathMotion.uaConnectTimeout.get() * 1000;
        config.readTimeout = PathMotion.uaHandshakeTimeout.get() * 1000;
        config.heartbeatTimeout = PathMotion.heartbeatTimeout.get() * 1000;
        config.subscribeTimeout = PathMotion.saSubscribeTimeout.get() * 1000;
        // Runs on every call, so each pick sees the current host list.
        config.hostProvider = () -> {
            Trace.enter(827);
            HostEntry pickHost = pickHost(HostStore.getHosts());
            Trace.exit(827);
            return pickHost;
        };
        config.extraJson = ChangeBounds::buildExtraJson;
        config.scroller = new ChangeScroll();
        config.rsaManager = new InKeRsaManager(AppGlobals.getContext());
        ConnManager.getInstance().configure(AppGlobals.getContext(), config);
        Trace.exit(822);
    }

    static JSONObject buildExtraJson() {
        Trace.enter(826);
        JSONObject json = ParamsManager.getInstance().getParams().toJson();
        Trace.exit(826);
        return json;
    }

    // 轮询选择下一个连接地址
    private static HostEntry pickHost(List<HostEntry> list) {
        Trace.enter(825);
        if (CollectionUtils.isNullOrEmpty(list)) {
            Trace.exit(825);
            return null;
        }
        HostEntry host = list.get(counter.incrementAndGet() % list.size());
        Trace.exit(825);
        return host;
    }


}
