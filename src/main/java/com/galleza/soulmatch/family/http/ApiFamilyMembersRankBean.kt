/*
 * Response giving a total and a ranked list of family members, both mapped from JSON keys of the
 * same names.
 */
package com.galleza.soulmatch.family.http

import com.galleza.soulmatch.family.bean.FamilyMember
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiFamilyMembersRankBean(
        @SerializedName("total")
        val total: Int,
        @SerializedName("rank")
        val rank: List<FamilyMember>
    ) : ProguardKeep
