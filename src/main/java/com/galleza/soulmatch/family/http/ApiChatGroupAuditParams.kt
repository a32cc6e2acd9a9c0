package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** Turns automatic approval of join requests for a family on (1) or off (0). */
class ApiChatGroupAuditParams(
        @field:SerializedName("liveid") val familyId: Int,
        @field:SerializedName("state") val state: Int
) : ProguardKeep
