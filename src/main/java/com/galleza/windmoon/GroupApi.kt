package com.galleza.windmoon

import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The group chat's welcome link: the link's query goes to the server as it is. */
object GroupApi {
    interface Service {
        @GET("api/chatgroup/welcome")
        suspend fun welcome(@QueryMap query: Map<String, String>): ApiResult<*>
    }

    fun requestGroupInfo(query: Map<String, Any?>) {
        ApiRequester.request(Service::class.java, { it.welcome(query.mapValues { (_, value) -> value?.toString().orEmpty() }) })
    }
}
