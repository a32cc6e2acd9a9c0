/*
 * Wraps the encParamTab object that BeautySettingBean parses out of its extra string.
 */
package com.galleza.soulmatch.link.track

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class BeautyExtraSettingBean(
        @SerializedName("encParamTab")
        val extra: BeautySettingWhiteList?
) : ProguardKeep {
    /**
     * Returns "0" when encParamTab is missing.
     */
    fun getBeautyByWhiteList() = extra?.beauty ?: "0"
}
