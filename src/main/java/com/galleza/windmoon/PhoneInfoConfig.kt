package com.galleza.windmoon

import android.provider.Settings

/** This phone's identifiers as requests send them. */
object PhoneInfoConfig {
    /** The device id: this install's Android id. */
    @JvmStatic
    val devi: String
        get() = Settings.Secure.getString(GlobalContext.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The risk-control (Shumei) device id; none without that SDK, as on a phone without it. */
    @JvmStatic
    val smid: String
        get() = ""

    /** The phone's HTTP user agent. */
    @JvmStatic
    val userAgent: String
        get() = System.getProperty("http.agent") ?: ""
}
