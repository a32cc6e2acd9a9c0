/*
 * Carries extra per-user display data, keyed by the JSON uid field.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserListShowExtraBean(
    @SerializedName("uid")
    val userId: Int,
    @SerializedName("same_province")
    val sameProvince: Int = 0
):ProguardKeep{
    /**
     * True only when sameProvince is 1; default 0 reads false.
     */
    val isSameProvince get() = sameProvince == 1
}
