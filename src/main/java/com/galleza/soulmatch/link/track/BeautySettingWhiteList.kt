/*
 * Inner encParamTab object whose beauty string is declared with a default of "0".
 */
package com.galleza.soulmatch.link.track

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class BeautySettingWhiteList(
        @SerializedName("beauty")
        val beauty: String = "0"
) : ProguardKeep
