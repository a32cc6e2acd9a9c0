// Stand-in for the renamed result callback cn.jiguang.verifysdk.carrier.auth.impl.cm.ResultCallback of the JVerification SDK (cn.jiguang.sdk:jverification, not served here).
package cn.jiguang.verifysdk.carrier.auth.impl.cm;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(boolean isUiSdk, int requestCode, JSONObject result);
}
