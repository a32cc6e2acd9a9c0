/*
 * Queries login status and appeal status for a uid. Each function logs, builds its request and
 * typed response wrapper, and sends them through HttpRequester. It returns a LiveData that is
 * filled when a response arrives. Failures go only to DefaultSubscriber with a message, and the
 * LiveData then never gets a value.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.login.ApiCommonAppealCheck
import com.galleza.soulmatch.login.ApiCommonAppealCheckBean
import com.galleza.soulmatch.login.ApiUserStatus
import com.galleza.soulmatch.login.ApiUserStatusBean
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.galleza.windmoon.BaseResponse as ApiResponse

//查询登录状态
fun loadLoginStatus(uid: Int): LiveData<ApiResponse<ApiUserStatusBean>> {
    KLog.file(LogMessage.create("loginStatus"))
    val request = ApiUserStatus(uid)
    val responseBean = ApiResponse(ApiUserStatusBean::class.java)
    val result = SettableLiveData<ApiResponse<ApiUserStatusBean>>()
    HttpRequester.sendRequest(request, responseBean, null, 0.toByte())
            .doOnNext {
                // LiveData's setValue is allowed only on the main thread, so this relies on
                // sendRequest emitting there.
                result.value = it
            }
            .subscribe(DefaultSubscriber("loginStatus fail"))
    // Returned before the request finishes, so observers must wait for the later value.
    return result
}

//查询申诉状态
fun loadAppealStatus(uid: Int): LiveData<ApiResponse<ApiCommonAppealCheckBean>> {
    KLog.file(LogMessage.create("checkAppealStatus"))
    val request = ApiCommonAppealCheck(uid)
    val responseBean = ApiResponse(ApiCommonAppealCheckBean::class.java)
    val result = SettableLiveData<ApiResponse<ApiCommonAppealCheckBean>>()
    HttpRequester.sendRequest(request, responseBean, null, 0.toByte())
            .doOnNext {
                result.value = it
            }
            .subscribe(DefaultSubscriber("checkAppealStatus fail"))
    return result
}
