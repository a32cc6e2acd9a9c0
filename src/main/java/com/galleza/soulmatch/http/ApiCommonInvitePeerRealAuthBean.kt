/*
 * Maps the JSON key succ into the property tips, a plain String.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiCommonInvitePeerRealAuthBean(
    @SerializedName("succ") val tips: String
) : ProguardKeep
