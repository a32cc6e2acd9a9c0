// Stand-in for the renamed preferences helper cn.com.chinatelecom.account.api.util.Prefs of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// values and the pending log queue kept in the app's preferences.
package cn.com.chinatelecom.account.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static final String FILE = "ct_account_api_sdk";
    private static final String KEY_LOG_CACHE = "log_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static String getLogCache(Context context) {
        return prefs(context).getString(KEY_LOG_CACHE, "");
    }

    public static void saveLogCache(Context context, String queue) {
        prefs(context).edit().putString(KEY_LOG_CACHE, queue).apply();
    }
}
