// Stand-in for cn.jiguang.api.JCoreInterface of the JCore SDK (cn.jiguang.sdk:jcore, not served
// here): no JCore service, so there is no app key and reports go nowhere.
package cn.jiguang.api;

import android.content.Context;

import org.json.JSONObject;

public class JCoreInterface {
    public static String getAppKey() {
        return null;
    }

    public static JSONObject fillBaseReport(JSONObject report, String type) {
        return report;
    }

    public static void report(Context context, JSONObject report, boolean immediately) {
    }
}
