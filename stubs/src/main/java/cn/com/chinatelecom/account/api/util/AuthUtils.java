// Stand-in for the renamed cn.com.chinatelecom.account.api.util.AuthUtils of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): no cipher key
// is issued here, and a missing or unreadable answer parses to the SDK's request-failed result.
package cn.com.chinatelecom.account.api.util;

import android.content.Context;
import android.net.Network;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtils {
    public static String getCipherKey(Context context) {
        return "";
    }

    public static JSONObject parseResult(Context context, String response, String phone, Network network, boolean primary, String reqId) {
        if (response == null) return ResultCodes.exceptionResult();
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return ResultCodes.exceptionResult();
        }
    }

    public static long getTimestamp(Context context) {
        return System.currentTimeMillis();
    }

    public static String getTypeName(int networkType) {
        return networkType == cn.com.chinatelecom.account.api.ApiConstants.PRIMARY_TYPE ? "primary" : "secondary";
    }
}
