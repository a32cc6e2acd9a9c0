package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Invites a friend into the inviter's family: the friend's id is sent as "peer_uid".
 */
class ApiChatGroupInviteParams(
        @field:SerializedName("peer_uid") val userId : Int
) : ProguardKeep
