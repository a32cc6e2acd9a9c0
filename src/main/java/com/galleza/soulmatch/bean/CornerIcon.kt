/*
 * Holds one icon string from the icon key, empty by default.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class CornerIcon(
    @SerializedName("icon")
    val icon: String = ""
) : ProguardKeep
