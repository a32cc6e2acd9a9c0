/*
 * Process-wide singleton that stores one ConnectionConfig and exposes its values through static
 * getters for the connection code. configure must run first, because every getter goes through
 * getConfig, which throws IllegalStateException while no config is set. The optional parts (anchor
 * supplier, extra JSON supplier, RSA holder and signer) are checked on each access and fail
 * through checkState when absent. The suppliers are called anew each time. createUa builds a
 * Connection through the config's factory.
 */
package com.galleza.windmoon;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class ConnectionCore {
    private static final ConnectionCore INSTANCE;
    /**
     * One shared scheduler thread, created once with the class and used by getExecutor whenever
     * the config supplies none. Nothing here shuts it down.
     */
    private static final ScheduledExecutorService executor;

    static {
        MethodTrace.enter(40270);
        INSTANCE = new ConnectionCore();
        executor = Executors.newSingleThreadScheduledExecutor();
        MethodTrace.exit(40270);
    }

    private ConnectionConfig config;
    private Context context;

    public static ConnectionCore getInstance() {
        return INSTANCE;
    }

    private ConnectionCore() {}

    public void configure(Context appContext, ConnectionConfig config) {
        MethodTrace.enter(40249);
        ConnUtils.checkArgument(appContext != null);
        // A null config fails here with a NullPointerException when retryCount is read. bufferSize
        // must exceed retryCount: the defaults 200 and 10 pass, while a retryCount of 10 with a
        // bufferSize of 10 does not.
        ConnUtils.checkArgument(config.retryCount > 0);
        ConnUtils.checkState(config.bufferSize > config.retryCount);
        // The assignments come after the checks, so if a check throws, any earlier config stays in
        // place. A later successful call replaces the config for all getters.
        context = appContext;
        this.config = config;
        MethodTrace.exit(40249);
    }

    public static ConnectionConfig getConfig() {
        MethodTrace.enter(40250);
        ConnectionConfig v = getInstance().config;
        if (v == null) {
            IllegalStateException e = new IllegalStateException("还没有对长链接进行配置");
            MethodTrace.exit(40250);
            throw e;
        }
        MethodTrace.exit(40250);
        return v;
    }

    public static boolean isEnabled() {
        MethodTrace.enter(40251);
        boolean enabled = getConfig().enabled;
        MethodTrace.exit(40251);
        return enabled;
    }

    public static ConnectionLogger getScroller() {
        MethodTrace.enter(40252);
        ConnectionLogger scroller = getConfig().scroller;
        MethodTrace.exit(40252);
        return scroller;
    }

    public static ScheduledExecutorService getExecutor() {
        MethodTrace.enter(40253);
        ScheduledExecutorService executorInternal = getConfig().executor;
        if (executorInternal == null) {
            // Falls back to the shared single-thread scheduler, so all such callers queue on one
            // thread.
            executorInternal = executor;
        }
        MethodTrace.exit(40253);
        return executorInternal;
    }

    public static int getRetryCount() {
        MethodTrace.enter(40254);
        int retryCount = getConfig().retryCount;
        MethodTrace.exit(40254);
        return retryCount;
    }

    public static ServerAddress getAnchor() {
        MethodTrace.enter(40255);
        ValueSupplier<ServerAddress> supplier = getConfig().anchorSupplier;
        ConnUtils.checkState(supplier != null, "没有配置ip");
        // The supplier is called on every getAnchor, so the address can differ between calls.
        ServerAddress anchor = supplier.get();
        MethodTrace.exit(40255);
        return anchor;
    }

    public static validateChildOrder getOrder() {
        MethodTrace.enter(40256);
        validateChildOrder order = getConfig().order;
        MethodTrace.exit(40256);
        return order;
    }

    public static JSONObject getExtraJson() {
        MethodTrace.enter(40257);
        ValueSupplier<JSONObject> extraJson = getConfig().extraJson;
        ConnUtils.checkState(extraJson != null, "没有配置原子信息");
        JSONObject v = extraJson.get();
        MethodTrace.exit(40257);
        return v;
    }

    public static CryptoKeyHolder getRsaManager() {
        MethodTrace.enter(40258);
        CryptoKeyHolder rsaManager = getConfig().rsaManager;
        ConnUtils.checkState(rsaManager != null, "rsaManager == null");
        MethodTrace.exit(40258);
        return rsaManager;
    }

    public static int getConnectTimeout() {
        MethodTrace.enter(40259);
        int connectTimeout = getConfig().connectTimeout;
        MethodTrace.exit(40259);
        return connectTimeout;
    }

    public static int getReadTimeout() {
        MethodTrace.enter(40260);
        int readTimeout = getConfig().readTimeout;
        MethodTrace.exit(40260);
        return readTimeout;
    }

    public static int getWriteTimeout() {
        MethodTrace.enter(40261);
        int writeTimeout = getConfig().writeTimeout;
        MethodTrace.exit(40261);
        return writeTimeout;
    }

    public static String sign(SignInput input) {
        MethodTrace.enter(40263);
        Mapper<SignInput, String> signer = getConfig().signer;
        ConnUtils.checkState(signer != null, "没有配置身份校验sign");
        // Each call runs the configured signer on the given input, and no result is cached.
        String result = signer.apply(input);
        MethodTrace.exit(40263);
        return result;
    }

    public static int getHeartbeatTimeout() {
        MethodTrace.enter(40265);
        int heartbeatTimeout = getConfig().heartbeatTimeout;
        MethodTrace.exit(40265);
        return heartbeatTimeout;
    }

    public static int getBufferSize() {
        MethodTrace.enter(40266);
        int bufferSize = getConfig().bufferSize;
        MethodTrace.exit(40266);
        return bufferSize;
    }

    public static Connection createUa(HandshakeChallenge uid) {
        MethodTrace.enter(40268);
        Logger.logWarning("ConnectionManager", "createUa() called with: uid = [" + uid + "]");
        // Each call asks the config's factory for a Connection; the default factory builds a fresh
        // ConnectionManagerImpl. A null factory field fails here with a NullPointerException.
        Connection manager = getConfig().factory.snapshot(uid);
        MethodTrace.exit(40268);
        return manager;
    }
}
