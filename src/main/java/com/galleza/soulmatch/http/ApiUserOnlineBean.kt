/*
 * Reads an optional "onlines" array, so callers must handle a null list.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserOnlineBean(
    @SerializedName("onlines") val onlines: List<ApiUserOnlineItem>?
) : ProguardKeep
