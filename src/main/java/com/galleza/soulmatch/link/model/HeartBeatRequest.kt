/*
 * Parameters for the keepalive HTTP call. The ApiService annotation ties this class to its URL
 * builder and its cache key.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.HttpRequestConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@HttpRequestConfig.ApiService(builder = InkeDefineUrlBuilder::class, cacheKey = "/api/room/link/keepalive_http")
class HeartBeatRequest : ParamEntity() {
    /**
     * The setter only stores the value, so it acts like a plain field.
     */
    var liveid: String = ""
        set(value) {
            field = value
        }
    var slot: Int = 0
}
