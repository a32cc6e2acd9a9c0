package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** Calls the user whose video date was picked. */
class ApiMatchingDoVideoAppointmentCallParam(
    @SerializedName(value = "peer_uid")
    val peerUid: Int
) : ProguardKeep
