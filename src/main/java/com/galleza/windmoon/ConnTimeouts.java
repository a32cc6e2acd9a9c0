/*
 * Holds the connection timeouts as persisted config values, each with a key, a default and a
 * shared range check, and writes server-supplied numbers into them. updateTimeouts takes a
 * ConnConfig, while applyTimeouts takes the same settings as separate ints. Both save their values
 * first and call TimeoutUpdateNotifier.notifyUpdated last, so listeners are told only after every
 * value is stored.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.conn.config.ConnConfig;

public class ConnTimeouts {
    /**
     * Accepts only 1 to 99 inclusive; 0, negatives and 100 fail the check.
     */
    private static final ValueValidator<Integer> timeoutValidator;

    public static final ConfigIntValue uaConnectTimeout;
    public static final ConfigIntValue uaHandshakeTimeout;
    public static final ConfigIntValue uaLoginTimeout;
    public static final ConfigIntValue heartbeatInterval;
    public static final ConfigIntValue saConnectTimeout;
    public static final ConfigIntValue saSubscribeTimeout;
    public static final ConfigIntValue saHttpConnectTimeout;
    public static final ConfigIntValue saHttpReadTimeout;
    public static final ConfigIntValue heartbeatTimeout;

    static {
        MethodTrace.enter(734);
        timeoutValidator = integer -> {
            MethodTrace.enter(557);
            boolean valid = integer > 0 && integer < 100;
            MethodTrace.exit(557);
            return valid;
        };
        uaConnectTimeout = new ConfigIntValue("inke.conn.timeout-ua-connect", 10, timeoutValidator);
        uaHandshakeTimeout = new ConfigIntValue("inke.conn.timeout-ua-handshake", 10, timeoutValidator);
        uaLoginTimeout = new ConfigIntValue("inke.conn.timeout-ua-login", 10, timeoutValidator);
        // Saved from heartbeat_interval by updateTimeouts and from pingInterval by applyTimeouts.
        heartbeatInterval = new ConfigIntValue("inke.conn.timeout-ignore-interval", 10, timeoutValidator);
        saConnectTimeout = new ConfigIntValue("inke.conn.timeout-sa-connect", 10, timeoutValidator);
        saSubscribeTimeout = new ConfigIntValue("inke.conn.timeout-sa-subscribe", 10, timeoutValidator);
        saHttpConnectTimeout = new ConfigIntValue("inke.conn.timeout-sa-http-connect-timeout", 5, timeoutValidator);
        saHttpReadTimeout = new ConfigIntValue("inke.conn.timeout-sa-http-read-timeout", 100, timeoutValidator);
        // Read by ConnectionSetup (seconds); no server field feeds it, so it keeps ConnectionConfig's default of 5 s.
        heartbeatTimeout = new ConfigIntValue("inke.conn.timeout-heartbeat", 5, timeoutValidator);
        MethodTrace.exit(734);
    }

    public static void updateTimeouts(ConnConfig connConfig) {
        MethodTrace.enter(556);
        // saConnectTimeout is written only here; applyTimeouts leaves it as it was.
        ConnTimeouts.saConnectTimeout.saveValue(connConfig.saconnect_timeout);
        ConnTimeouts.saSubscribeTimeout.saveValue(connConfig.subscribe_timeout);
        ConnTimeouts.saHttpConnectTimeout.saveValue(connConfig.sa_backup_connect_timeout);
        ConnTimeouts.saHttpReadTimeout.saveValue(connConfig.sa_backup_readtimeout);
        ConnTimeouts.heartbeatInterval.saveValue(connConfig.heartbeat_interval);
        ConnTimeouts.uaConnectTimeout.saveValue(connConfig.uaconnect_timeout);
        ConnTimeouts.uaHandshakeTimeout.saveValue(connConfig.handshake_timeout);
        ConnTimeouts.uaLoginTimeout.saveValue(connConfig.ua_login_timeout);

        // Notifies once, after all eight saves.
        TimeoutUpdateNotifier.notifyUpdated();
        MethodTrace.exit(556);
    }

    /**
     * The server config as ConnFacade.connect takes it (ConnConfigRefresher's fields, in the order
     * updateTimeouts maps the same response fields).
     */
    public static void applyTimeouts(int pingInterval, int readTimeout, int handshakeTimeout, int loginTimeout, int writeTimeout, int connectTimeout, int port) {
        // Positional mapping: readTimeout lands in uaConnectTimeout and port in saHttpReadTimeout,
        // so ConnConfigRefresher's connect_timeout and backup_read_timeout reach those two values
        // if its parameters are passed straight through.
        heartbeatInterval.saveValue(pingInterval);
        uaConnectTimeout.saveValue(readTimeout);
        uaHandshakeTimeout.saveValue(handshakeTimeout);
        uaLoginTimeout.saveValue(loginTimeout);
        saSubscribeTimeout.saveValue(writeTimeout);
        saHttpConnectTimeout.saveValue(connectTimeout);
        saHttpReadTimeout.saveValue(port);
        TimeoutUpdateNotifier.notifyUpdated();
    }
}
