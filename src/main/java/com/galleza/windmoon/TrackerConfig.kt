/*
 * The builder gathers the app name, the two flags and an optional info provider, and build makes
 * the config from them. Calling init then copies the name, the version read from the application,
 * the stored first start time and the provider into AppInfoProvider.
 */
package com.galleza.windmoon

import android.app.Application

/** What the tracker asks the app for each record: foreground state, device id and uid. */
interface TrackerInfoProvider {
    fun isBackground(): Boolean
    fun getDeviceId(): String
    fun getUid(): Int?
}

/** The tracker's settings; [init] hands them to the records ([AppInfoProvider]). */
class TrackerConfig private constructor(
    val application: Application,
    val appName: String,
    debug: Boolean,
    val testEnv: Boolean,
    val infoProvider: TrackerInfoProvider?
) {
    var debug = debug
        private set

    /**
     * Returns this same config, so it can be chained after build. Debug is the only setting that
     * can change after construction.
     */
    fun setDebug(debug: Boolean) = apply { this.debug = debug }

    fun init() {
        AppInfoProvider.appName = appName
        AppInfoProvider.appVersion = DeviceInfoProvider.getVersionName(application)
        AppInfoProvider.firstStartTime = DeviceInfoProvider.getStartTime(TraceLog.KEY_START_TIME)
        // This is null when the builder was never given a provider.
        AppInfoProvider.infoProvider = infoProvider
    }

    class Builder(private val application: Application) {
        /**
         * Unset fields keep these defaults: an empty name, both flags off and no provider.
         */
        private var appName = ""
        private var debug = false
        private var testEnv = false
        private var infoProvider: TrackerInfoProvider? = null

        fun appName(name: String) = apply { appName = name }
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun testEnv(testEnv: Boolean) = apply { this.testEnv = testEnv }
        fun infoProvider(provider: TrackerInfoProvider) = apply { infoProvider = provider }
        fun build() = TrackerConfig(application, appName, debug, testEnv, infoProvider)
    }
}
