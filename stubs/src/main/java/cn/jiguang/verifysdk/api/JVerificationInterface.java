// Stand-in for cn.jiguang.verifysdk.api.JVerificationInterface of the JVerification SDK (cn.jiguang.sdk:jverification, not served here):
// answers as a phone where carrier one-tap login is not available: init fails, verification is
// never enabled, and pre-login and login report failure to their listeners.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static final int CODE_INIT_FAILED = 8004;
    private static final int CODE_NETWORK_NOT_SUPPORTED = 2016;
    private static final String MSG_NOT_AVAILABLE = "one-tap login not available";

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) callback.onResult(CODE_INIT_FAILED, MSG_NOT_AVAILABLE);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) listener.onResult(CODE_NETWORK_NOT_SUPPORTED, MSG_NOT_AVAILABLE, null, null);
    }

    public static void loginAuth(Context context, int timeout, VerifyListener listener) {
        if (listener != null) listener.onResult(CODE_NETWORK_NOT_SUPPORTED, MSG_NOT_AVAILABLE, null);
    }

    public static void clearPreLoginCache(Context context) {
    }
}
