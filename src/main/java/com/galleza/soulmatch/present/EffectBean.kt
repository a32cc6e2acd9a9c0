/*
 * Holds one effect entry read by Gson: the JSON key "animation" fills effect, and duration
 * defaults to 2.0 when absent.
 */
package com.galleza.soulmatch.present

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class EffectBean(
    val id: Int = 0,
    val portrait: String = "",
    val text: String = "",
    val duration: Float = 2.0f,
    @SerializedName("animation")
    val effect: String = ""
) : ProguardKeep
