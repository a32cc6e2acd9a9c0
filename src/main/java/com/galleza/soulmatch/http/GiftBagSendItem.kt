/*
 * One bag item, open for subclassing, where gift_id must be passed to the constructor while count
 * and the start and end times default to 0.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

open class GiftBagSendItem (
    @SerializedName("gift_id")
    val id: Int,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("start_time")
    val startTime: Long = 0,
    @SerializedName("end_time")
    val endTime: Long = 0
) : ProguardKeep
