// Stand-in for the renamed channel result callback cn.jiguang.verifysdk.auth.base.AuthCallback of
// the JVerification SDK (cn.jiguang.sdk:jverification, not served here). The partial copy names its one method onResult where it implements it and onAuthResult
// where some channels call it; the second forwards to the first.
package cn.jiguang.verifysdk.auth.base;

import android.os.Bundle;

public interface AuthCallback {
    void onResult(String channel, String resultData, int code, String operator, int statusCode, String resultMsg,
                  String token, String mobile, String extra, Bundle bundle);

    default void onAuthResult(String channel, String resultData, int code, String operator, int statusCode, String resultMsg,
                              String token, String mobile, String extra, Bundle bundle) {
        onResult(channel, resultData, code, operator, statusCode, resultMsg, token, mobile, extra, bundle);
    }
}
