/*
 * Holds seven persisted connection timing settings. Each one is a TimeoutSetting stored under its
 * own key, with its own default, in the private SharedPreferences file Connection_Time. Values are
 * read with getValue and written by applyTimeouts, which compares each incoming value with the
 * current one and saves only positive changes. A single validator accepting 1 to 100 inclusive
 * guards both directions: save drops values outside that range, and getValue returns the default
 * when the stored value falls outside it.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.SharedPreferences;

public class ConnectionTimeouts {
    /**
     * All seven settings share this validator, so every timeout and interval has the same 1 to 100
     * range.
     */
    private static final ValueValidator<Integer> rangeValidator;
    /** 连接超时 */
    public static final TimeoutSetting connectTimeout;
    /** 握手超时 */
    public static final TimeoutSetting handshakeTimeout;
    /** 登录超时*/
    public static final TimeoutSetting loginTimeout;
    /** 心跳间隔 */
    public static final TimeoutSetting heartbeatInterval;
    /** 订阅超时 */
    public static final TimeoutSetting subscribeTimeout;
    /** http备份连接超时 */
    public static final TimeoutSetting httpConnectTimeout;
    /** http备份读取超时 */
    public static final TimeoutSetting httpReadTimeout;

    static {
        MethodTracer.enter(42835);
        rangeValidator = ConnectionTimeouts::isValidRange;
        // Each constructor fetches SharedPreferences from GlobalContext's application context, so
        // that context must be non-null when this class is first used.
        connectTimeout = new TimeoutSetting("connect", 10, rangeValidator);
        handshakeTimeout = new TimeoutSetting("handshake", 10, rangeValidator);
        loginTimeout = new TimeoutSetting("login", 10, rangeValidator);
        heartbeatInterval = new TimeoutSetting("heartbeat-interval", 10, rangeValidator);
        subscribeTimeout = new TimeoutSetting("subscribe", 10, rangeValidator);
        // The two HTTP backup settings default to 5 and 100, and the other five default to 10.
        httpConnectTimeout = new TimeoutSetting("http_back_conn_timeout", 5, rangeValidator);
        httpReadTimeout = new TimeoutSetting("http_back_read_timeout", 100, rangeValidator);
        MethodTracer.exit(42835);
    }

    /** Checks that the value is greater than 0 and at most 100 */
    static boolean isValidRange(Integer num) {
        MethodTracer.enter(42833);
        // Zero is excluded and 100 is included: 0 and 101 fail, 1 and 100 pass.
        boolean valid = num > 0 && num <= 100;
        MethodTracer.exit(42833);
        return valid;
    }

    /**
     * A zero or negative argument leaves its setting untouched, and a value equal to the current
     * effective value is not rewritten, so a value equal to an unstored default is never written.
     * Example: applyTimeouts(15, 0, 200, 10, ...) stores a heartbeat of 15 and skips connect
     * because it is 0. It hands handshake 200 to save, which rejects it because it is above 100.
     * It skips login because 10 already equals its default.
     */
    public static void applyTimeouts(int heartbeatInterval, int connectTimeout, int handshakeTimeout, int loginTimeout, int subscribeTimeout, int httpConnectTimeout, int httpReadTimeout) {
        MethodTracer.enter(42831);
        if (heartbeatInterval > 0 &&
                ConnectionTimeouts.heartbeatInterval.getValue() != heartbeatInterval) {
            ConnectionTimeouts.heartbeatInterval.save(heartbeatInterval);
        }
        if (connectTimeout > 0 &&
                ConnectionTimeouts.connectTimeout.getValue() != connectTimeout) {
            ConnectionTimeouts.connectTimeout.save(connectTimeout);
        }
        if (handshakeTimeout > 0 &&
                ConnectionTimeouts.handshakeTimeout.getValue() != handshakeTimeout) {
            ConnectionTimeouts.handshakeTimeout.save(handshakeTimeout);
        }
        if (loginTimeout > 0 &&
                ConnectionTimeouts.loginTimeout.getValue() != loginTimeout) {
            ConnectionTimeouts.loginTimeout.save(loginTimeout);
        }
        if (subscribeTimeout > 0 &&
                ConnectionTimeouts.subscribeTimeout.getValue() != subscribeTimeout) {
            ConnectionTimeouts.subscribeTimeout.save(subscribeTimeout);
        }
        if (httpConnectTimeout > 0 &&
                ConnectionTimeouts.httpConnectTimeout.getValue() != httpConnectTimeout) {
            ConnectionTimeouts.httpConnectTimeout.save(httpConnectTimeout);
        }
        if (httpReadTimeout > 0 && ConnectionTimeouts.httpReadTimeout.getValue() != httpReadTimeout) {
            ConnectionTimeouts.httpReadTimeout.save(httpReadTimeout);
        }
        MethodTracer.exit(42831);
    }

    /** Timeout Config */
    public static class TimeoutSetting {

        /**
         * Every instance opens the same preferences file, and the settings are told apart only by
         * key.
         */
        private final SharedPreferences prefs;

        private final String key;
        private final int defaultValue;
        private final ValueValidator<Integer> validator;

        public TimeoutSetting(String key, int defaultValue, ValueValidator<Integer> validator) {
            MethodTracer.enter(42821);
            prefs = GlobalContext.getAppContext().getSharedPreferences("Connection_Time", Context.MODE_PRIVATE);
            this.key = key;
            this.defaultValue = defaultValue;
            this.validator = validator;
            MethodTracer.exit(42821);
        }

        public void save(int value) {
            MethodTracer.enter(42823);
            // An invalid value is dropped silently and the previously stored value stays. A valid
            // value is written asynchronously through apply.
            if (!validator.isValid(value)) {
                MethodTracer.exit(42823);
            } else {
                prefs.edit().putInt(key, value).apply();
                MethodTracer.exit(42823);
            }
        }

        public int getValue() {
            MethodTracer.enter(42824);
            // A missing key yields the default. A stored value outside the range, such as 0 or
            // 150, also yields the default instead of the stored number.
            int value = prefs.getInt(key, defaultValue);
            if (!validator.isValid(value)) {
                MethodTracer.exit(42824);
                return defaultValue;
            }
            MethodTracer.exit(42824);
            return value;
        }
    }
}
