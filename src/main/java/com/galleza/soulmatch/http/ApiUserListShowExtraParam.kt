/*
 * Gson request body that serializes the given user ids as the JSON "uids" integer array.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserListShowExtraParam(
    @SerializedName("uids") val uids: List<Int>
) : ProguardKeep
