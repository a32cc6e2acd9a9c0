/*
 * Gson-mapped outcome of a request, carrying a success code and the failure message from the
 * fail_msg key.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class BaseFailMsgBean(
    val success: Int,
    @SerializedName("fail_msg") val failMsg: String
) : ProguardKeep {

    /**
     * Only a success value of zero counts as success; any other value means failure.
     */
    fun isSuccess() =
        success == 0
}
