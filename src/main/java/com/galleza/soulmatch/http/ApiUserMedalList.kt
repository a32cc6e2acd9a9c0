/*
 * Gson reads the response's "medal" array into a list of ApiUserMedalBean entries.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserMedalList(
    @SerializedName("medal") val list: List<ApiUserMedalBean>
) : ProguardKeep
