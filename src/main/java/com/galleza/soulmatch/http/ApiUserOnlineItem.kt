/*
 * One entry of the onlines array, pairing a uid with its integer online value.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserOnlineItem(
    @SerializedName("online") val online: Int,
    @SerializedName("uid") val uid: Int
) : ProguardKeep
