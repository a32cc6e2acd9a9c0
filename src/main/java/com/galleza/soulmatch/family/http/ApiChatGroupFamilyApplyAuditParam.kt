/*
 * Request body for reviewing join applications to the group in "liveid"; the users listed in
 * "uids" default to an empty list.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupFamilyApplyAuditParam(
        @field:SerializedName("liveid") val familyId : Int,
        @field:SerializedName("type") val type : Int,
        @field:SerializedName("uids") val uids : List<Int> = emptyList(),
) : ProguardKeep {
}
