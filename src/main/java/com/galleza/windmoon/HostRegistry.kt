package com.galleza.windmoon

import java.util.concurrent.ConcurrentHashMap

/**
 * Hosts by key (APP_HOST, UPLOAD_HOST, FINANCIAL_HOST) for the Retrofit services, with the key
 * of the default host.
 */
class HostRegistry private constructor() {
    private val hosts = ConcurrentHashMap<String, String>()

    @Volatile
    private var defaultKey = ""

    /**
     * Replaces the hosts of the given keys; blank hosts are left out.
     */
    fun put(hosts: Map<String, String?>, defaultKey: String) {
        hosts.forEach { (key, host) -> if (!host.isNullOrBlank()) this.hosts[key] = host }
        this.defaultKey = defaultKey
    }

    fun get(key: String): String? = hosts[key]

    fun defaultHost(): String? = hosts[defaultKey]

    companion object {
        @JvmStatic
        val instance = HostRegistry()
    }
}
