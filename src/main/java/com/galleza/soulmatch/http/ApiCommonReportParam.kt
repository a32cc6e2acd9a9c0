/*
 * Report request body with the reported uid, a reason, optional detail text and the sender's uid.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.UserManager
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiCommonReportParam(
    @SerializedName("relate_uid") val relateUid: Int,           // # 被举报uid
    val reason: String,                     // # 举报原因
    @SerializedName("reason_detail") val reasonDetail: String = "", //# 举报理由描述
    val uid: Int = UserManager.getInstance().uid // 我的uid
) : ProguardKeep
