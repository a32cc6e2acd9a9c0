package com.galleza.windmoon

import android.os.Build

/** The app and device facts that the native crash handler and the tracker's records carry. */
object AppInfoProvider {
    /** Set by [TrackerConfig.init]. */
    @Volatile var appName: String = ""
    @Volatile var appVersion: String = ""
    @Volatile var firstStartTime: String = ""
    @Volatile var infoProvider: TrackerInfoProvider? = null

    /** The device's ABIs, comma-separated. */
    fun linkHelper(): String = Build.SUPPORTED_ABIS.joinToString(",")

    fun getDeviceModel(): String = Build.MODEL
}
