package com.galleza.windmoon

import androidx.lifecycle.LiveData

import com.galleza.soulmatch.networkretrofit.PostTeaseClickData
import com.galleza.soulmatch.networkretrofit.ReportEventParam

/**
 * Returns immediately; any response arrives later through postValue, and network errors go to the empty
 * onException.
 */
fun reportEvent(param: ReportEventParam)  : LiveData<ApiResponse<*>>{
    val resultLD = ResultLiveData<ApiResponse<*>>()

    RequestLauncher.launch(ReportEventApi::class.java,
        { it.reportEvent(param) },
        onSuccess = resultLD::postValue,
        onFailure = resultLD::postValue,
        // network errors are ignored
        onException = { }
    )
    return resultLD
}

/**
 * Builds the ev_chat/post_recommend event for the given id.
 */
fun buildPostRecommendParam(id: String): ReportEventParam {
    return ReportEventParam("ev_chat", "post_recommend", PostTeaseClickData(id))
}
