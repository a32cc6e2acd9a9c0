package com.galleza.windmoon

/** Tells app start (NetworkInitTask) that the config is ready, through the callback it sets. */
object ConfigNotifier {
    @JvmStatic
    var callback: ReadyCallback? = null

    interface ReadyCallback {
        fun onReady()
    }
}
