/*
 * Builds the connection core's configuration from the ConnTimeouts settings and hands it to
 * ConnectionCore, with start simply running load. Each load creates a fresh ConnectionConfig,
 * fills its timeouts, host supplier, extra JSON, logger and RSA manager, then calls configure. The
 * host supplier picks round-robin from IpManager's current hosts through one counter shared by
 * every supplier call.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.rsa.InKeRsaManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ConnectionSetup {
    public static final validateChildOrder appId;
    /**
     * Starts at 0 and is only incremented, so the rotation position carries across loads and
     * across host-list changes.
     */
    private static final AtomicInteger counter;

    static {
        Trace.enter(830);
        appId = validateChildOrder.fromLong(60002L);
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
        ConnectionConfig config = new ConnectionConfig(appId);
        // retryCount takes heartbeatInterval unchanged.
        config.retryCount = ConnTimeouts.heartbeatInterval.getValue();
        config.bufferSize = 120;
        // Settings are in seconds and the config wants milliseconds, so 10 becomes 10000.
        config.connectTimeout = ConnTimeouts.uaConnectTimeout.getValue() * 1000;
        // The read timeout takes the handshake timeout setting, scaled from seconds to
        // milliseconds like the others.
        config.readTimeout = ConnTimeouts.uaHandshakeTimeout.getValue() * 1000;
        config.heartbeatTimeout = ConnTimeouts.heartbeatTimeout.getValue() * 1000;
        config.subscribeTimeout = ConnTimeouts.saSubscribeTimeout.getValue() * 1000;
        // Runs on every call, so each pick sees the current host list.
        config.anchorSupplier = () -> {
            Trace.enter(827);
            ServerAddress pickHost = pickHost(IpManager.getHosts());
            Trace.exit(827);
            return pickHost;
        };
        // Given as a method reference, so the atom parameters are read whenever the core asks, not
        // once at load.
        config.extraJson = ConnectionSetup::buildExtraJson;
        config.scroller = new AppConnectionLogger();
        config.rsaManager = new InKeRsaManager(AppGlobals.getContext());
        // Runs last, after every field is set.
        ConnectionCore.getInstance().configure(AppGlobals.getContext(), config);
        Trace.exit(822);
    }

    static JSONObject buildExtraJson() {
        Trace.enter(826);
        JSONObject json = AtomManager.getInstance().getAtomParams().toJson();
        Trace.exit(826);
        return json;
    }

    // 轮询选择下一个连接地址
    private static ServerAddress pickHost(List<ServerAddress> list) {
        Trace.enter(825);
        // A null or empty host list gives a null address instead of an index.
        if (CollectionUtils.isNullOrEmpty(list)) {
            Trace.exit(825);
            return null;
        }
        // The counter is incremented before the modulo, so with three hosts successive calls pick
        // indices 1, 2, 0, 1.
        ServerAddress host = list.get(counter.incrementAndGet() % list.size());
        Trace.exit(825);
        return host;
    }


}
