package com.galleza.windmoon

/** The network-capture lab switch: whether the app's requests go through the capture proxy, kept across restarts. */
object ProxyConfig {
    private val useProxy = PreferenceStore.booleanStore("network_capture_use_proxy", false)

    @JvmStatic
    fun setUseProxy(use: Boolean) {
        useProxy.setValue(use)
    }
}
