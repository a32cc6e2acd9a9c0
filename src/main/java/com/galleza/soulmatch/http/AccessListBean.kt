/*
 * Gson-mapped page of user access records, paired with an integer flag that says whether more
 * pages follow.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.UserAccessBean
import com.galleza.windmoon.MethodTracer
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class AccessListBean(
    @SerializedName("has_more")
    val hasMore: Int,
    @SerializedName("access_list")
    val accessList: List<UserAccessBean>,
) : ProguardKeep {
    init {
        MethodTracer.enter(16281)
        MethodTracer.exit(16281)
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other number reads as no more pages.
     */
    fun hasMore() = hasMore == 1
}
