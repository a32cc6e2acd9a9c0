package com.galleza.windmoon

/** App-wide switches the user sets, kept in the app's preferences. */
class IAppKVManager private constructor() {
    private val store = KeyValueStore("app_kv")

    /** The notify settings screen's notification switch; on until the user turns it off. */
    fun isNotifyEnabled(): Boolean = store.getValue("notify_enabled", true)

    fun setNotifyEnabled(enabled: Boolean) = store.putValue("notify_enabled", false, enabled)

    companion object {
        private val instance by lazy { IAppKVManager() }

        @JvmStatic
        fun getLazyInstance(): IAppKVManager = instance
    }
}
