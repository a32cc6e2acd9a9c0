package com.galleza.windmoon

import android.provider.Settings

/** This phone's identifiers as requests send them. */
object PhoneInfoConfig {
    /** The device id: this install's Android id. */
    @JvmStatic
    val devi: String
        get() = Settings.Secure.getString(GlobalContext.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The Shuzilm device id, set by ShuzilmManager once it has one; empty until then. */
    @JvmStatic
    var smid: String = ""

    /** The phone's HTTP user agent. */
    @JvmStatic
    val userAgent: String
        get() = System.getProperty("http.agent") ?: ""
}
