// Stand-in for com.microquation.linkedme.android.referral.PrefHelper of the LinkedME deep-link SDK (not served here): the device's
// brand and model, and the start type, URI scheme, session, identity and link values kept in the
// SDK's preferences.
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

    public String getDeviceFingerPrintID() {
        return prefs.getString("lkme_device_fingerprint_id", "");
    }

    public String getIdentityID() {
        return prefs.getString("lkme_identity_id", "");
    }

    public void setIdentity(String identity) {
        put("lkme_identity_id", identity);
    }

    public String getSecurityKey() {
        return prefs.getString("lkme_security_key", "");
    }

    public int getIsReferrable() {
        return prefs.getInt("lkme_is_referrable", 0);
    }

    /** The checklist result is sent once: reading it removes it. */
    public String getAndClearPChklstResult() {
        String result = prefs.getString("lkme_p_chklst_result", "");
        prefs.edit().remove("lkme_p_chklst_result").apply();
        return result;
    }

    public String getExternalIntentUri() {
        return prefs.getString("lkme_external_intent_uri", "");
    }

    public void setExternalIntentUri(String uri) {
        put("lkme_external_intent_uri", uri);
    }

    public void setExternalIntentExtra(String extra) {
        put("lkme_external_intent_extra", extra);
    }

    public String getInstallParams() {
        return prefs.getString("lkme_install_params", "");
    }

    public void setInstallParams(String params) {
        put("lkme_install_params", params);
    }

    public void setSessionID(String sessionId) {
        put("lkme_session_id", sessionId);
    }

    public void setSessionParams(String params) {
        put("lkme_session_params", params);
    }

    public void setLinkClickIdentifier(String id) {
        put("lkme_link_click_identifier", id);
    }

    public void setAppLink(String link) {
        put("lkme_app_link", link);
    }

    public void setUserURL(String url) {
        put("lkme_user_url", url);
    }

    public void setCloseEnable(boolean enable) {
        prefs.edit().putBoolean("lkme_close_enable", enable).apply();
    }

    /** When the app list was last sent. */
    public void setAppListUd() {
        prefs.edit().putLong("lkme_app_list_ud", System.currentTimeMillis()).apply();
    }

    /** When the link-create list was last sent. */
    public void setLcUd() {
        prefs.edit().putLong("lkme_lc_ud", System.currentTimeMillis()).apply();
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
