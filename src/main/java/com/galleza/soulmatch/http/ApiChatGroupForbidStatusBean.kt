/*
 * Gson-mapped forbid status whose integer flags are read through boolean helpers, each true only
 * when its field equals exactly 1.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

data class ApiChatGroupForbidStatusBean(
    @SerializedName("status") val status: Int,
    @SerializedName("countdown_timestamp") val countdownTimestamp: Int,
    @SerializedName("family_forbid_status") val familyForbidStatus: Int,
    @SerializedName("is_admin") val isAdmin: Int
) : ProguardKeep {
    fun isForbid(): Boolean {
        return status == 1
    }

    fun isFamilyForbid(): Boolean {
        return familyForbidStatus == 1
    }

    /**
     * Reads the is_admin field, while the property isAdmin stays the raw Int.
     */
    fun isAdminUser(): Boolean {
        return isAdmin == 1
    }
}
