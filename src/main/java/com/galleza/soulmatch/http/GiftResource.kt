/*
 * Open gift resource record; aid, resId and necessary default to -1, and aid and resId are var, so
 * callers can reassign them.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

open class GiftResource(
    @SerializedName("aid")
    var aid: Int = -1,
    @SerializedName("id")
    var resId: Int = -1,
    @SerializedName("necessary")
    val necessary: Int = -1,
    @SerializedName("pic")
    val pic: String = ""
) : ProguardKeep
