/*
 * Gson target holding a tid and two permission sets: "user_permission" maps to
 * userFamilyPermission and "peer_permission" maps to memberFamilyPermission.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupMemberPermissionBean(
        @field:SerializedName("tid") val tid : String,
        @field:SerializedName("user_permission") val userFamilyPermission : MemberPermissionBean,
        @field:SerializedName("peer_permission") val memberFamilyPermission :  MemberPermissionBean
):ProguardKeep{

}
