/*
 * Request body that removes user "peer_uid" from group "liveid"; "is_pull_black" defaults to 0
 * unless the caller passes another value.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupFamilyDelMemberParam(
        @field:SerializedName("liveid") val familyId : Int,
        @field:SerializedName("peer_uid") val userId : Int,
        @field:SerializedName("is_pull_black") val isPullBlack : Int = 0
) : ProguardKeep {

}
