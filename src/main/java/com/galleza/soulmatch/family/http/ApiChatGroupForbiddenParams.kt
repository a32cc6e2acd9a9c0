package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Mutes one member (peer_uid), or the whole family when peerUid is -1; forbid 1 mutes, 0 lifts it.
 */
class ApiChatGroupForbiddenParams(
        @field:SerializedName("liveid") val fid: Int,
        @field:SerializedName("peer_uid") val peerUid: Int,
        @field:SerializedName("forbid") val forbid: Int
) : ProguardKeep
