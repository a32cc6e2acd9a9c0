/*
 * Holds the live id and rain id that Gson writes as the JSON fields liveid and rain_id; both
 * default to 0 when not given.
 */
package com.galleza.soulmatch.link.service

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiRainClickParams(
    @SerializedName("liveid")
    val liveId: Long = 0,
    @SerializedName("rain_id")
    val rainId: Long = 0
) : ProguardKeep
