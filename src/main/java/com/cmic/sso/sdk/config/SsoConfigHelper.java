/*
 * Answers configuration questions from values kept under the "sso_config_xf" preferences through
 * SpHelper, each method reading one or two keys and turning them into a flag, host, count or
 * string. When a key is absent the caller's default is passed to SpHelper in the stored format, so
 * that default decides the answer. Each method brackets its read with MethodTracer.enter and exit
 * using the same id. The class keeps no state of its own, and the methods can be called in any
 * order.
 */
package com.cmic.sso.sdk.config;

import android.text.TextUtils;

import com.cmic.sso.sdk.utils.SpHelper;
import com.galleza.windmoon.MethodTracer;

/**
 * Reads SDK configuration values stored in the "sso_config_xf" preferences.
 */
class SsoConfigHelper {

    /**
     * Compares the clock with a stored millisecond timestamp; the default 0L makes this true
     * whenever "client_valid" was never written, and true again once a stored time has passed.
     */
    static boolean isClientValid() {
        MethodTracer.enter(47925);
        boolean z = System.currentTimeMillis() >= SpHelper.get("sso_config_xf", "client_valid", 0L);
        MethodTracer.exit(47925);
        return z;
    }

    /**
     * Only the exact string "1" counts as closed, so a stored "true" or "01" reads as open.
     */
    static boolean isIpv4ListClosed(boolean defaultValue) {
        MethodTracer.enter(47926);
        boolean result = "1".equals(SpHelper.get("sso_config_xf", "CLOSE_IPV4_LIST",
                defaultValue ? "1" : "0"));
        MethodTracer.exit(47926);
        return result;
    }

    static boolean isIpv6ListClosed(boolean defaultValue) {
        MethodTracer.enter(47927);
        boolean result = "1".equals(SpHelper.get("sso_config_xf", "CLOSE_IPV6_LIST",
                defaultValue ? "1" : "0"));
        MethodTracer.exit(47927);
        return result;
    }

    /**
     * The two flags share one default, so with defaultValue true and neither key stored the result
     * is true; a single "1" in either list is enough to close it.
     */
    static boolean isM005Closed(boolean defaultValue) {
        MethodTracer.enter(47928);
        String defaultCloseValue = defaultValue ? "1" : "0";
        boolean isAppIdListClosed
                = "1".equals(SpHelper.get("sso_config_xf", "CLOSE_M005_APPID_LIST", defaultCloseValue));
        boolean isSdkVersionListClosed = "1".equals(
                SpHelper.get("sso_config_xf", "CLOSE_M005_SDKVERSION_LIST", defaultCloseValue));

        boolean bool = isAppIdListClosed || isSdkVersionListClosed;
        MethodTracer.exit(47928);
        return bool;
    }

    static boolean isM008Closed(boolean defaultValue) {
        MethodTracer.enter(47929);
        String defaultCloseValue = defaultValue ? "1" : "0";
        boolean isAppIdListClosed
                = "1".equals(SpHelper.get("sso_config_xf", "CLOSE_M008_APPID_LIST", defaultCloseValue));
        boolean isSdkVersionListClosed = "1".equals(
                SpHelper.get("sso_config_xf", "CLOSE_M008_SDKVERSION_LIST", defaultCloseValue));

        boolean bool = isAppIdListClosed || isSdkVersionListClosed;
        MethodTracer.exit(47929);
        return bool;
    }

    /**
     * The default is inverted before the lookup so that an absent key returns defaultValue: true
     * passes "0", which fails the "1" test and is negated back to true. A stored "1" always
     * returns false and any other stored value returns true.
     */
    static boolean isWapksHttpsDisabled(boolean defaultValue) {
        MethodTracer.enter(47930);
        boolean result = "1".equals(SpHelper.get("sso_config_xf", "WAPKS_HTTPS",
                defaultValue ? "0" : "1"));
        MethodTracer.exit(47930);
        return !result;
    }

    /**
     * A null default lets an absent key and a stored empty string both fall back to defaultHost
     * via TextUtils.isEmpty.
     */
    static String getConfigHost(String defaultHost) {
        MethodTracer.enter(47931);
        String configHost = SpHelper.get("sso_config_xf", "configHost", null);
        if (TextUtils.isEmpty(configHost)) {
            configHost = defaultHost;
        }
        MethodTracer.exit(47931);
        return configHost;
    }

    static String getHttpHost(String defaultHost) {
        MethodTracer.enter(47932);
        String configHost = SpHelper.get("sso_config_xf", "httpHost", null);
        if (TextUtils.isEmpty(configHost)) {
            configHost = defaultHost;
        }
        MethodTracer.exit(47932);
        return configHost;
    }

    static String getHttpsGetPhoneScripHost(String defaultHost) {
        MethodTracer.enter(47933);
        String configHost = SpHelper.get("sso_config_xf", "https_get_phone_scrip_host", null);
        if (TextUtils.isEmpty(configHost)) {
            configHost = defaultHost;
        }
        MethodTracer.exit(47933);
        return configHost;
    }

    static String getHttpsHost(String defaultHost) {
        MethodTracer.enter(47935);
        String configHost = SpHelper.get("sso_config_xf", "httpsHost", null);
        if (TextUtils.isEmpty(configHost)) {
            configHost = defaultHost;
        }
        MethodTracer.exit(47935);
        return configHost;
    }

    /**
     * The default here is "" rather than null, but isEmpty treats both alike, so the fallback
     * behaves as in the other host getters.
     */
    static String getLogHost(String defaultHost) {
        MethodTracer.enter(47936);
        String logHost = SpHelper.get("sso_config_xf", "logHost", "");
        if (TextUtils.isEmpty(logHost)) {
            logHost = defaultHost;
        }
        MethodTracer.exit(47936);
        return logHost;
    }


    /**
     * Only a stored "0" turns verification off; "1" or any other stored text returns true. When
     * the key is absent, defaultValue true passes "1" and yields true, while false passes "0" and
     * yields false.
     */
    static boolean isCertVerifyEnabled(boolean defaultValue) {
        MethodTracer.enter(47938);
        String defaultVerifyValue = defaultValue ? "1" : "0";
        boolean result = "0".equals(SpHelper.get("sso_config_xf", "CLOSE_CERT_VERIFY", defaultVerifyValue));
        MethodTracer.exit(47938);
        return !result;
    }

    /**
     * This is a substring test, so one stored value such as "CU,CT" closes both this and the CT
     * check; defaultValue true supplies "CU" so that an absent key reports closed.
     */
    static boolean isCuFriendWapksClosed(boolean defaultValue) {
        MethodTracer.enter(47939);
        String defaultCloseValue = defaultValue ? "CU" : "";
        boolean containCu = SpHelper.get("sso_config_xf", "CLOSE_FRIEND_WAPKS", defaultCloseValue)
                .contains("CU");
        MethodTracer.exit(47939);
        return containCu;
    }

    static boolean isCtFriendWapksClosed(boolean defaultValue) {
        MethodTracer.enter(47940);
        String defaultCloseValue = defaultValue ? "CT" : "";
        boolean containCt = SpHelper.get("sso_config_xf", "CLOSE_FRIEND_WAPKS", defaultCloseValue)
                .contains("CT");
        MethodTracer.exit(47940);
        return containCt;
    }

    static boolean isLogsVersionClosed(boolean defaultValue) {
        MethodTracer.enter(47941);
        String defaultCloseValue = defaultValue ? "1" : "0";
        boolean result = "1".equals(SpHelper.get("sso_config_xf", "CLOSE_LOGS_VERSION", defaultCloseValue));
        MethodTracer.exit(47941);
        return result;
    }


    /**
     * Uses SpHelper's int overload, so the stored value is returned as is with no range check, and
     * a zero or negative stored count comes back unchanged.
     */
    static int getMaxFailedLogTimes(int defaultValue) {
        MethodTracer.enter(47943);
        int value = SpHelper.get("sso_config_xf", "maxFailedLogTimes", defaultValue);
        MethodTracer.exit(47943);
        return value;
    }

    static int getPauseTime(int defaultValue) {
        MethodTracer.enter(47944);
        int value = SpHelper.get("sso_config_xf", "pauseTime", defaultValue);
        MethodTracer.exit(47944);
        return value;
    }


    static String getCertInfo(String defaultValue) {
        MethodTracer.enter(47946);
        String value = SpHelper.get("sso_config_xf", "CERT_INFO", defaultValue);
        MethodTracer.exit(47946);
        return value;
    }

}
