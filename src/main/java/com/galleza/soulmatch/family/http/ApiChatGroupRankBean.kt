/*
 * Gson response with a total count and the families read from key familys, empty when built in
 * Kotlin without one.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupRankBean(
        val total: Int,
        @SerializedName("familys")
        val list: List<SimpleFamily> = emptyList()
    ) : ProguardKeep
