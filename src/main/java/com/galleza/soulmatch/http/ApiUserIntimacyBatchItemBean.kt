/*
 * One user's intimacy entry: a uid, a display text value, an integer value_num and a float
 * total_value_num.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * value has no SerializedName, so it maps to the JSON key value.
 */
data class ApiUserIntimacyBatchItemBean(
    /**
     * 用户UID
     */
    @SerializedName("uid") val userId: Int,

    /**
     * 亲密度信息
     */
    val value: String,

    /**
     * 亲密度值
     */
    @SerializedName("value_num") val valueNum: Int,

    /**
     * 亲密度总值
     */
    @SerializedName("total_value_num") val totalValueNum: Float
):ProguardKeep
