package com.galleza.windmoon

import android.app.Application
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import retrofit2.http.GET

/** The app-hide config as the WatchMan token pool reads it: whether a token may be reused. */
object HideEntryApi {
    interface Service {
        @GET("api/common/app_hide")
        suspend fun hideConfig(): ApiResult<Response>
    }

    class Response(
        @field:SerializedName("yd_token_cache_flag")
        val tokenUseCache: Boolean = false
    )
}

/** The scope that app-wide requests run in. */
internal val apiService: CoroutineScope get() = appRequestScope

/** Sends one call of [service] in [scope]: [onSuccess] gets a reply whose dm_error is 0, [onError] any other. */
internal fun <S, R> callApi(
    scope: CoroutineScope,
    service: Class<S>,
    call: suspend S.() -> R,
    onSuccess: (R) -> Unit,
    onError: (R) -> Unit
) = scope.sendApiRequest(service, call, onSuccess, onError)

internal fun getApplication(): Application = GlobalContext.getApplication()
