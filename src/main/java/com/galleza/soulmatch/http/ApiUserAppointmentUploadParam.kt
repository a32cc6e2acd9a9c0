package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 預約上報
 *
 * @param type 上報類型
 * @param userIds 用戶 id
 */
class ApiUserAppointmentUploadParam constructor(
    @SerializedName("appointment_type") val type: Int,
    @SerializedName("uids") val userIds: List<Int>
) : ProguardKeep
