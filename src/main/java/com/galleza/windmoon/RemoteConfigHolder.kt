package com.galleza.windmoon

import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The APM's remote config: the steps that set up its HTTP client, and the default values of its
 * keys (the APM host) until the server has given others.
 */
object RemoteConfigHolder {
    private val configurers = CopyOnWriteArrayList<(OkHttpClient.Builder) -> OkHttpClient>()
    private val defaults = ConcurrentHashMap<String, String>()
    private val keys = CopyOnWriteArrayList<String>()

    fun addConfigurer(configurer: (OkHttpClient.Builder) -> OkHttpClient) {
        configurers.add(configurer)
    }

    /** Sets the defaults and the keys that are read from the remote config. */
    fun setDefaults(values: Map<String, String>, vararg keys: String) {
        defaults.putAll(values)
        this.keys.addAllAbsent(keys.toList())
    }
}
