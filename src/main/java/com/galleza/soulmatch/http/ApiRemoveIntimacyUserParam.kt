package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** Removes the user from the intimacy conversation list. */
data class ApiRemoveIntimacyUserParam(
    @SerializedName("peer_uid")
    val peerUid: Int,
) : ProguardKeep
