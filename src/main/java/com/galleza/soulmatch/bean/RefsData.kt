/*
 * Gson-mapped pair of a uid and a list of integer lists named ranges, both fixed once init assigns
 * them.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class RefsData(uid: Int, ranges: List<List<Int>>) : ProguardKeep {
    @SerializedName("uid")
    val uid: Int

    @SerializedName("ranges")
    val ranges: List<List<Int>>

    init {
        this.uid = uid
        this.ranges = ranges
    }
}
