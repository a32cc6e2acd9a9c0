package com.galleza.windmoon

import com.galleza.soulmatch.http.AntiCheatSwitchBean
import retrofit2.http.GET

/** Whether the anti-cheat token is to be collected (switch == 1). */
interface AntiCheatApi {
    @GET("api/user/anti_cheat_switch")
    suspend fun antiCheatSwitch(): BaseResponse<AntiCheatSwitchBean>
}

/** Sends one call of the service [tag] and hands a successful reply to [onSuccess]. */
object TaskLauncher {
    fun <S, R> launch(tag: Class<S>, action: suspend S.() -> R, onSuccess: (R) -> Unit) =
        appRequestScope.sendApiRequest(tag, action, onSuccess, null,
            isSuccess = { (it as? BaseResponse<*>)?.isSuccess ?: isApiSuccess(it) })
}
