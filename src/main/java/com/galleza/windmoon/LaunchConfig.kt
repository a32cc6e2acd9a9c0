/*
 * Holds launch settings: mutable names and flags, plus fixed timeouts and retry and pool limits
 * that subclasses can override through open getters.
 */
package com.galleza.windmoon

open class LaunchConfig {

    var names: String? = null
    var enabled = true

    val connected = true
    open val timeoutMillis: Long
        get() = 10000L
    open val retryLimit: Int
        get() = 3
    val retryEnabled: Boolean = true

    open val connectTimeoutMillis: Long
        get() = 10000L
    open val maxRetries: Int
        get() = 24
    open val intervalMillis: Long
        get() = 700L
    open val batchSize: Int
        get() = 9
    open val poolSize: Int
        get() = 42
    var autoReconnect = true

    private var parsedNames: HashSet<String>? = null

    // Parsed once from the ';'-separated names; later changes to names are not picked up.
    open val parsedName: Set<String>
        get() {
            if (parsedNames == null) {
                parsedNames = HashSet()
                // A null names caches an empty set.
                val strings = names ?: return parsedNames!!
                // Splits on every ';' into a set, so "a;b;a" yields {a, b}, and "a;;b" also keeps
                // an empty string.
                parsedNames!!.addAll(Regex(";").split(strings, 0))
            }
            return parsedNames!!
        }
}
