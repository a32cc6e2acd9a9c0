// Stand-in for the renamed cn.com.chinatelecom.account.api.util.ResultCodes of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): the result
// JSON the SDK hands back, and its messages (kept as bytes, since the copy passes them through
// its XorCodec).
package cn.com.chinatelecom.account.api.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ResultCodes {
    private static final int CODE_EXCEPTION = 80102;
    private static final int CODE_TIMEOUT = 80000;

    public static final byte[] MSG_EXCEPTION = "request failed".getBytes(StandardCharsets.UTF_8);
    public static final byte[] MSG_TIMEOUT = "request timed out".getBytes(StandardCharsets.UTF_8);
    public static final byte[] MSG_SWITCH_TIMEOUT = "switching to the mobile network timed out".getBytes(StandardCharsets.UTF_8);
    public static final byte[] MSG_SWITCH_FAILED = "switching to the mobile network failed".getBytes(StandardCharsets.UTF_8);

    public static String toJson(int code, String msg, String reqId) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code).put("msg", msg).put("reqId", reqId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static JSONObject exceptionResult() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", CODE_EXCEPTION).put("msg", new String(MSG_EXCEPTION, StandardCharsets.UTF_8));
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static JSONObject timeoutResult() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", CODE_TIMEOUT).put("msg", new String(MSG_TIMEOUT, StandardCharsets.UTF_8));
        } catch (JSONException ignored) {
        }
        return json;
    }
}
