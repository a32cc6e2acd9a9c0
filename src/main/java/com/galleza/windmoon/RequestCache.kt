package com.galleza.windmoon

/** Where [RequestCache] keeps the last good answer of each request, for the app's run (written from ProfileLoader, its caller). */
open class CacheTransmitter {
    private val answers = HashMap<String, String>()

    fun put(key: String, value: String) = synchronized(answers) { answers[key] = value }

    fun get(key: String): String? = synchronized(answers) { answers[key] }
}

/**
 * Sends a request of [cacheType] on the calling (background) thread and answers what [transform]
 * makes of a good reply ([errorHandler] says which is good), keeping it under [cacheKey] in the
 * store of [cacheTransmitterType]; a failed request answers what is kept under [onFailure]'s key,
 * or null.
 */
object RequestCache {
    private val stores = HashMap<Class<*>, CacheTransmitter>()

    fun <S, R> requestWithCache(
        cacheType: Class<S>,
        request: suspend S.() -> R,
        transform: (R) -> String,
        cacheKey: () -> Any,
        onFailure: () -> Any,
        cacheTransmitterType: Class<out CacheTransmitter>,
        errorHandler: (R) -> Boolean,
    ): String? {
        val store = synchronized(stores) { stores.getOrPut(cacheTransmitterType) { cacheTransmitterType.newInstance() } }
        val answer = ApiRequester.execute(cacheType, { it.request() }, { if (errorHandler(it)) transform(it) else null })
        answer?.let { store.put("${cacheType.name}:${cacheKey()}", it) }
        return answer ?: store.get("${cacheType.name}:${onFailure()}")
    }
}

/** A value of a parsed JSON map as JSON text again (to be read as its own class). */
fun Any.stringOf(): String = toJsonString()
