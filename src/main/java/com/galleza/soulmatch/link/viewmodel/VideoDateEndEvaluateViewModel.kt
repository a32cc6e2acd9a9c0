/*
 * Backs an evaluation screen after a video date: it fetches evaluation info for userId and liveId,
 * copies its like and dislike tags into these mutable lists, and posts the info to observers. It
 * also submits an evaluation and reports the outcome through callbacks. Set userId and liveId
 * before reqEvaluateInfo, which reads them.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.link.model.ApiVideoAppointmentAddEvaluateParam
import com.galleza.soulmatch.link.model.ApiVideoAppointmentGetEvaluateInfoBean
import com.galleza.windmoon.AppLiveData
import com.galleza.windmoon.VideoAppointmentApi
import com.galleza.windmoon.request

class VideoDateEndEvaluateViewModel : BaseViewModel() {

    var userId = 0
    var liveId: String = ""
        set(value) {
            field = value
        }

    val evaluateInfo = AppLiveData<ApiVideoAppointmentGetEvaluateInfoBean>()

    var showingLike = false

    var likeTags = arrayListOf<String>()
        set(value) {
            field = value
        }

    var dislikeTags = arrayListOf<String>()
        set(value) {
            field = value
        }

    fun reqEvaluateInfo() {
        request(VideoAppointmentApi::class.java, {
            getEvaluateInfo(userId, liveId)
        }, { result ->
            result.data?.let { info ->
                likeTags.clear()
                dislikeTags.clear()
                // The lists were cleared just above, so a repeated fetch replaces their contents
                // instead of appending. A null result.data leaves them and evaluateInfo unchanged.
                likeTags.addAll(info.likeTags)
                dislikeTags.addAll(info.dislikeTags)
                evaluateInfo.postValue(info)
            }
        })
    }

    fun uploadEvaluate(param: ApiVideoAppointmentAddEvaluateParam,
                       success: () -> Unit,
                       fail: (code: Int, msg: String) -> Unit) {
        request(VideoAppointmentApi::class.java, {
            addEvaluate(param)
        }, {
            success.invoke()
        }, {
            // A null error message becomes an empty string, so fail always gets a non-null msg.
            fail.invoke(it.errorCode, it.errorMsg ?: "")
        })
    }
}
