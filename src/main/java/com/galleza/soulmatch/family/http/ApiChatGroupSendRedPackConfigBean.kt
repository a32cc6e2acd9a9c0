/*
 * Limits for sending a red pack, read from snake_case keys: total golds, pack count, and the upper
 * and lower golds per single share.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupSendRedPackConfigBean(
        @SerializedName("max_golds")
        val maxGolds : Int,
        @SerializedName("max_num")
        val maxNum : Int,
        @SerializedName("max_single_golds")
        val maxSingleGolds: Int,
        @SerializedName("least_single_golds")
        val leastSingleGolds: Int
    ) : ProguardKeep
