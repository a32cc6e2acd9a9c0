package com.galleza.windmoon;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The long connection's settings: the servers (ua hosts from the host settings, taken in turn),
 * timeouts (ConnTimeouts, seconds), the app's order id and login parameters, and the one
 * scheduler its timers run on.
 */
public final class ConnConfig {
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private static final AtomicInteger next = new AtomicInteger();
    private static volatile validateChildOrder order = validateChildOrder.fromLong(0);
    private static volatile ValueSupplier<JSONObject> extraJson = JSONObject::new;

    private ConnConfig() {
    }

    /** The next server in turn (UaHostConfig's stored ua hosts); null while the settings name none. */
    public static ServerAddress newSession() {
        List<ServerAddress> uaHosts = UaHostConfig.getHosts();
        if (uaHosts.isEmpty()) {
            return null;
        }
        return uaHosts.get(Math.floorMod(next.getAndIncrement(), uaHosts.size()));
    }

    public static int getConnectTimeoutMillis() {
        return ConnTimeouts.uaConnectTimeout.getValue() * 1000;
    }

    /** Handshake answer timeout, milliseconds. */
    public static long getReadTimeout() {
        return ConnTimeouts.uaHandshakeTimeout.getValue() * 1000L;
    }

    /** Login answer timeout, milliseconds. */
    public static long getWriteTimeout() {
        return ConnTimeouts.uaLoginTimeout.getValue() * 1000L;
    }

    /** Subscribe answer timeout, milliseconds. */
    public static long getSubscribeTimeout() {
        return ConnTimeouts.saSubscribeTimeout.getValue() * 1000L;
    }

    /** Seconds between heartbeats. */
    public static long getHeartbeatInterval() {
        return ConnTimeouts.heartbeatInterval.getValue();
    }

    /** A channel that reads nothing for three heartbeats is dead. */
    public static long getReadTimeoutSeconds() {
        return ConnTimeouts.heartbeatInterval.getValue() * 3L;
    }

    public static void setOrder(long value) {
        order = validateChildOrder.fromLong(value);
    }

    public static validateChildOrder getOrder() {
        return order;
    }

    public static void setExtraJson(ValueSupplier<JSONObject> supplier) {
        extraJson = supplier;
    }

    public static JSONObject getExtraJson() {
        return extraJson.get();
    }

    public static ConnManager getRsaKeyStore() {
        return ConnManager.getInstance();
    }

    public static ScheduledExecutorService getExecutor() {
        return executor;
    }
}
