/*
 * Extra gift resource data: a zip URL, its numeric type and an md5 string.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GiftResourceExtra(
    @SerializedName("md5")
    val md5: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("zip_url")
    val zipUrl: String
) : ProguardKeep
