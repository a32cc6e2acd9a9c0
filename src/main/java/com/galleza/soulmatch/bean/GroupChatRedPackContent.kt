/*
 * Red-packet message content with amounts and counts, plus status codes that four predicates read.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GroupChatRedPackContent(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("desc")
        val content: String = "",
        @SerializedName("golds")
        val golds: Int = -1,
        @SerializedName("num")
        val num: Int = -1,
        @SerializedName("rec_golds")
        val recGolds: Int = -1,
        @SerializedName("rec_num")
        val recNum: Int = -1,
        @SerializedName("status")
        val status: Int = -1,

        /**
         * 领取状态 1-已领取
         */
        @SerializedName("rec_status")
        val recStatus: Int = -1,
        @SerializedName("status_desc")
        val statusContent: String = "",
        @SerializedName("earn_golds")
        val earnGolds: Int = -1
) : ProguardKeep {

    /**
     * 是否已领取
     */
    fun hasGet(): Boolean {
        // hasGet reads recStatus apart from status, so it can be true while the packet is also
        // expired or fully taken.
        return recStatus == 1
    }

    /**
     * 是否已过期
     */
    fun isPastDue(): Boolean {
        // Status codes are 0 for claimable, 1 for all taken and 2 for expired; the default of -1
        // makes all three predicates false.
        return status == 2
    }

    /**
     * 是否被抢完
     */
    fun isEmpty(): Boolean {
        return status == 1
    }

    fun canGet(): Boolean {
        return status == 0
    }
}
