package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * One user's standing in a family: role (1..3 are managing roles, lower is higher; 127 is a plain
 * member) and is_forbidden (1 when muted).
 */
class MemberPermissionBean(
        @field:SerializedName("role") val role: Int = 127,
        @field:SerializedName("is_forbidden") val isForbidden: Int = 0
) : ProguardKeep
