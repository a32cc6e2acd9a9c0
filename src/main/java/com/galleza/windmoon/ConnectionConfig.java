/*
 * Mutable settings for the long connection, filled in by the caller and passed to
 * ConnectionCore.configure, which keeps them and serves each field through static getters. Only
 * order is final and must come through the constructor. The factory defaults to
 * createDefaultManager, which builds a ConnectionManagerImpl with a ConnectionStats channel
 * manager named after that class.
 */
package com.galleza.windmoon;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class ConnectionConfig {
    private static final ConnectionFactory DEFAULT_FACTORY;

    public boolean enabled = false;
    public ScheduledExecutorService executor;
    public int heartbeatTimeout = 5000;
    public int retryCount = 10;
    public int connectTimeout = 5 * 1000;
    public int readTimeout = 5 * 1000;
    public int writeTimeout = 5 * 1000;
    public int bufferSize = 200;
    public int loginTimeout;
    public int subscribeTimeout;
    public ValueSupplier<ServerAddress> anchorSupplier;
    public final validateChildOrder order;
    public ValueSupplier<JSONObject> extraJson;
    public CryptoKeyHolder rsaManager;
    public Mapper<SignInput, String> signer;
    public ConnectionLogger scroller = ConnectionLogger.handleMessage;

    static {
        MethodTrace.enter(40242);
        // Set in the static block so it is ready before any instance's factory field initializer
        // reads it.
        DEFAULT_FACTORY = ConnectionConfig::createDefaultManager;
        MethodTrace.exit(40242);
    }

    static Connection createDefaultManager(HandshakeChallenge init) {
        MethodTrace.enter(40240);
        Connection manager = new ConnectionManagerImpl(init);
        manager.setChannelManager(new ConnectionStats(ConnectionManagerImpl.class.getSimpleName()));
        MethodTrace.exit(40240);
        return manager;
    }

    public ConnectionFactory factory = DEFAULT_FACTORY;

    public ConnectionConfig(final validateChildOrder order) {
        this.order = order;
    }
}
