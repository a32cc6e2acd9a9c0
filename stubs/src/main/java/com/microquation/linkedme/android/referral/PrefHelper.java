// Stand-in for com.microquation.linkedme.android.referral.PrefHelper of the LinkedME deep-link SDK (not served here): the device's
// brand and model, and the start type and URI scheme kept in the SDK's preferences.
package com.microquation.linkedme.android.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefHelper {
    private static final String PREFS = "linkedme_referral_shared_pref";
    private static final String KEY_START_TYPE = "lkme_start_type";
    private static final String KEY_URI_SCHEME = "lkme_http_server_uri_scheme";
    private static PrefHelper instance;

    private final SharedPreferences prefs;

    private PrefHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PrefHelper getInstance(Context context) {
        if (instance == null) instance = new PrefHelper(context);
        return instance;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getStartType() {
        return prefs.getString(KEY_START_TYPE, "");
    }

    public void setHttpServerUriScheme(String uriScheme) {
        prefs.edit().putString(KEY_URI_SCHEME, uriScheme).apply();
    }
}
