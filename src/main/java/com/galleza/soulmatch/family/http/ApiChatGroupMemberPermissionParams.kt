package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Asks for the caller's and one member's (peer_uid) roles in the family.
 */
class ApiChatGroupMemberPermissionParams(
        @field:SerializedName("liveid") val fid: Int,
        @field:SerializedName("peer_uid") val peerUid: Int
) : ProguardKeep
