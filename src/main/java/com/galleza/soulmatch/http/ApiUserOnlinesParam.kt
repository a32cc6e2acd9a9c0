/*
 * Sends a "uids" array of integer ids, the same ids ApiUserOnlineItem.uid carries.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserOnlinesParam(
    @SerializedName("uids") val uids: List<Int>
) : ProguardKeep
