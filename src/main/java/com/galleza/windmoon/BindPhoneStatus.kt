package com.galleza.windmoon

import com.galleza.soulmatch.bean.BindPhoneStatusBean
import com.galleza.soulmatch.http.IsBindPhoneParam
import com.quavatro.ingkee.network.http.DefaultSubscriber

/**
 * 获取是否绑定手机号
 */
fun getBindPhoneNum(userId: Int): ResultLiveData<BindPhoneStatusBean?> {
    Logger.info("getBindPhoneNum userId = $userId")
    val param = IsBindPhoneParam()
    param.setUid(userId)
    val response = HttpResult(BindPhoneStatusBean::class.java)
    // Returned empty and filled later when the request emits.
    val liveData = ResultLiveData<BindPhoneStatusBean?>()

    // Errors are logged by DefaultSubscriber; on failure the LiveData is set to null.
    RequestSender.sendListRequest(param, response, null, 0)
            .doOnNext {
                Logger.info("getBindPhoneNum, back, result = " + (it.data ?: "is null"))
                // May be set to null when the response has no data.
                liveData.value = it.data
            }
            .doOnError {
                Logger.info("getBindPhoneNum, error, userId = $userId")
                liveData.value = null
            }
            .subscribe(DefaultSubscriber("IsBindPhone get error $userId"))
    return liveData
}

/** The account's phone binding, as the route checks ask for it. */
object BindPhoneService {
    /** The bind status of [userId], from the server (set once the answer is in). */
    fun queryBindStatus(userId: Int): ResultLiveData<BindPhoneStatusBean?> = getBindPhoneNum(userId)
}
