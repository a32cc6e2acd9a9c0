package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** Drops peerUid from uid's friend recommendations. */
data class ApiRemoveUserParam(
    @SerializedName("uid")
    val uid: Int,
    @SerializedName("peer_uid")
    val peerUid: Int,
) : ProguardKeep
