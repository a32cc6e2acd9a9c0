// Stand-in for the renamed cn.jiguang.verifysdk.config.ConfigStore of the JVerification SDK (cn.jiguang.sdk:jverification, not served here): keeps the last SDK
// type in the app's preferences.
package cn.jiguang.verifysdk.config;

import android.content.Context;

public class ConfigStore {
    private static final String PREFS = "jverification_config";
    private static final String KEY_SDK_TYPE = "last_sdk_type";
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getLastSdkType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SDK_TYPE, null);
    }

    public void saveSdkType(Context context, String type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SDK_TYPE, type).apply();
    }
}
