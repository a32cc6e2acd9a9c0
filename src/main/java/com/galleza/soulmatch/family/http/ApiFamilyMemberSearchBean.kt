/*
 * Member search response with total, start and the found members under key members, defaulting to
 * an empty list when built in Kotlin.
 */
package com.galleza.soulmatch.family.http

import com.galleza.soulmatch.family.bean.FamilyMember
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiFamilyMemberSearchBean(
        val total: Int,
        val start: Int,
        @SerializedName("members")
        val list: List<FamilyMember> = emptyList()
    ) : ProguardKeep
