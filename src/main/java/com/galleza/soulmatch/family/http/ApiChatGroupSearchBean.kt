/*
 * Search response with total, start and the matching families under key familys, an empty list by
 * default in Kotlin construction.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupSearchBean(
        val total: Int,
        val start: Int,
        @SerializedName("familys")
        val list: List<SimpleFamily> = emptyList()
    ) : ProguardKeep
