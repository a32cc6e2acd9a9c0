// Stand-in for the renamed request tracker cn.com.chinatelecom.account.api.util.ReqTracker of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// the SDK's request log is not kept here, so what is recorded goes nowhere.
package cn.com.chinatelecom.account.api.util;

import org.json.JSONObject;

public class ReqTracker {
    private static final ReqTracker NONE = new ReqTracker();

    public static ReqTracker get(String requestId) {
        return NONE;
    }

    public static void recordResult(String requestId, JSONObject result, String appId) {
    }

    public static void finish(String requestId) {
    }

    public ReqTracker clientInfo(String clientInfo) {
        return this;
    }

    public ReqTracker extra(String extra) {
        return this;
    }

    public ReqTracker networkMode(String mode) {
        return this;
    }

    public ReqTracker apiUrl(String url) {
        return this;
    }

    public ReqTracker code(int code) {
        return this;
    }

    public ReqTracker message(String message) {
        return this;
    }

    public ReqTracker elapsed(long elapsed) {
        return this;
    }

    public ReqTracker detail(String detail) {
        return this;
    }

    public ReqTracker deviceId(String deviceId) {
        return this;
    }

    public ReqTracker typeName(String typeName) {
        return this;
    }

    public ReqTracker deviceInfo(String deviceInfo) {
        return this;
    }
}
