/*
 * Stores a few SDK settings, namely the last app key, the mobile-data permission and the SDK type,
 * in the private "VERIFY_SP" preferences file through a lazily created singleton.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {
    private static volatile SdkPreferences instance;

    private SharedPreferences prefs = null;

    public static SdkPreferences getInstance() {
        if (instance == null) {
            synchronized (SdkPreferences.class) {
                if (instance == null) {
                    instance = new SdkPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * The preferences object is fetched only once, so only the first caller's context is used and
     * later contexts are ignored.
     */
    private SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (SdkPreferences.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("VERIFY_SP", Context.MODE_PRIVATE);
                }
            }

        }
        return prefs;
    }

    public String getLastAppKey(Context context) {
        return getPrefs(context).getString("last_app_key", "");
    }

    public void saveLastAppKey(Context context, String lastKey) {
        // apply writes to disk asynchronously, though later reads in this process see the new
        // value at once.
        getPrefs(context).edit().putString("last_app_key", lastKey).apply();
    }

    public void saveMobileDataAllow(Context context, boolean allow) {
        getPrefs(context).edit().putBoolean("mobile_data_allow", allow).apply();
    }

    /**
     * Removes every key in the file, including the app key, the permission and the type.
     */
    public void clearAll(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public void saveSdkType(Context context, String type) {
        getPrefs(context).edit().putString("sdk_type_value", type).apply();
    }

    public boolean isMobileDataAllowed(Context context) {
        // Defaults to false when the flag was never saved; the string getters default to an empty
        // string.
        return getPrefs(context).getBoolean("mobile_data_allow", false);
    }

    public String getSdkType(Context context) {
        return getPrefs(context).getString("sdk_type_value", "");
    }
}
