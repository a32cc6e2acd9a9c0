// Stand-in for the renamed cn.com.chinatelecom.account.api.util.ParamsBuilder of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// there are no endpoints here (URLs empty) and no cipher, so the request parameters are an empty
// payload "p" and key "k".
package cn.com.chinatelecom.account.api.util;

import android.content.Context;

public class ParamsBuilder {
    public static String primaryUrl() {
        return "";
    }

    public static String secondaryUrl() {
        return "";
    }

    public static String primaryParams(Context context, String appId, String appKey, String extra, long timestamp, String phone) {
        return "{\"p\":\"\",\"k\":\"\"}";
    }

    public static String secondaryParams(Context context, String appId, String appKey, String extra, long timestamp, String phone) {
        return primaryParams(context, appId, appKey, extra, timestamp, phone);
    }
}
