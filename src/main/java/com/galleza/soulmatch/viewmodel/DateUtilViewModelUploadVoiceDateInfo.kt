package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.http.ApiUserAppointmentUploadParam
import com.galleza.soulmatch.http.DateType
import com.galleza.windmoon.AppointmentApi
import com.galleza.windmoon.launchRequest
import com.quavatro.ingkee.common.plugin.model.UserModel

class DateUtilViewModel : BaseViewModel() {

    /**
     * 语音赴约记录上传
     */
    fun uploadVoiceDateInfo(users: List<UserModel>) {
        launchRequest(AppointmentApi.Service::class.java, {
            // Only the users' ids are sent, tagged with the voice date type; the empty callback
            // ignores the result.
            uploadAppointment(ApiUserAppointmentUploadParam(DateType.VOICE.value, users.map {
                it.id
            }))
        }, {})
    }
}
