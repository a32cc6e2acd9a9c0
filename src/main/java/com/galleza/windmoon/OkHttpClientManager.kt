package com.galleza.windmoon

/**
 * The shared OkHttp client, as the update and tracker code name its holder.
 */
typealias OkHttpClientManager = HttpClientManager
