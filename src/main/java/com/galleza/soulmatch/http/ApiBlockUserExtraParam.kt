/*
 * Wraps one uid, which Gson serializes under the key del_uid.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiBlockUserExtraParam(
    @SerializedName("del_uid")
    val uid: Int
) : ProguardKeep
