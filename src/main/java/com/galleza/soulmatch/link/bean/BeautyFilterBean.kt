/*
 * Describes one filter parsed by Gson, where img_url and default_value map to imageUrl and
 * default; only value is a var, so it can change while default stays fixed.
 */
package com.galleza.soulmatch.link.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class BeautyFilterBean(
    val id: Int,
    val name: String,
    @SerializedName("img_url")
    val imageUrl: String,
    val bundleName: String,
    @SerializedName("default_value")
    val default: Float,
    var value: Float,
) : ProguardKeep
