/*
 * Gson-mapped access count together with an integer flag marking new visitors.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class AccessTimeBean(
    @SerializedName("times")
    val times: Int, // 浏览次数
    @SerializedName("is_new_access")
    val isNewAccess: Int, // 是否有新的用户浏览
) : ProguardKeep {
    /**
     * True only when the flag is exactly 1.
     */
    fun hadNewAccess() = isNewAccess == 1
}
