// Stand-in for com.microquation.linkedme.android.util.constants.ParamKey of the LinkedME deep-link SDK
// (not served here): the JSON keys of the request bodies and responses.
package com.microquation.linkedme.android.util.constants;

import java.util.Locale;

public enum ParamKey {
    LinkClickID, DeviceFingerprintID, Params, External_Intent_URI,
    LKME_APP_VERSION, LKME_APP_VERSION_CODE, LKME_CLICKED_LINKEDME_LINK, LKME_CLOSE_ENABLE,
    LKME_DEVICE_BRAND, LKME_DEVICE_FINGERPRINT, LKME_DEVICE_ID, LKME_DEVICE_MODEL, LKME_DEVICE_NAME,
    LKME_DEVICE_TYPE, LKME_DEVICE_UPDATE, LKME_DF_ID, LKME_HAS_BLUETOOTH, LKME_HAS_NFC, LKME_HAS_SIM,
    LKME_IDENTITY, LKME_IDENTITY_ID, LKME_IS_DEBUG, LKME_IS_FIRST_SESSION, LKME_IS_REFERRABLE,
    LKME_IS_TEST_URL, LKME_LAT_VAL, LKME_LINK, LKME_OS, LKME_OS_VERSION, LKME_OS_VERSION_INT,
    LKME_SCREEN_DPI, LKME_SCREEN_HEIGHT, LKME_SCREEN_WIDTH, LKME_SDK_UPDATE;

    public String getKey() {
        return name().toLowerCase(Locale.US);
    }
}
