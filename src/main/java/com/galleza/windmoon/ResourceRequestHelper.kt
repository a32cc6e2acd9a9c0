package com.galleza.windmoon

import kotlinx.coroutines.coroutineScope

/**
 * Written from its caller (loadGiftResources): one gift request from the calling coroutine, as
 * ApiRequester.apiCall sends it. [fetcher] makes the call; a result that [successCheck] passes (the
 * API check when none is given) goes through [mapper], another through [loader] (null when none is
 * given), and a network error through [errorFallback]; their value is returned.
 */
object ResourceRequestHelper {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> fetch(
        api: Class<GiftService>,
        fetcher: suspend (GiftService) -> Any?,
        mapper: (Nothing) -> T?,
        loader: ((Nothing) -> T?)? = null,
        errorFallback: (Exception) -> T?,
        successCheck: ((Nothing) -> Boolean)? = null
    ): T? = coroutineScope {
        requestWithRetry(
            api, "", {}, errorFallback, null, { fetcher(this) }, true, null,
            (successCheck ?: ::isApiSuccess) as (Any?) -> Boolean, mapper as (Any?) -> Any?,
            (loader ?: { _: Any? -> null }) as (Any?) -> Any?
        ) as T?
    }
}
