/*
 * Holds the beauty and hardcode flags plus a nested JSON string, and reads the white-list beauty
 * value out of that string.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.DebugLog
import com.galleza.windmoon.GsonHolder
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.config.InkeConfig

class BeautySettingBean(
        @SerializedName("beauty")
        val beauty: Int,
        @SerializedName("hardcode")
        val hardcode: Int,
        @SerializedName("sdk_ext_param_str")
        val extra: String = ""
) : ProguardKeep {
    /**
     * Parses extra as a second JSON document; for example extra {"encParamTab":{"beauty":"1"}}
     * gives "1".
     */
    fun getBeautyByWhiteList(): String {
        // Gson may leave the field null despite its declared type
        if (extra.isNullOrBlank()) {
            return "0"
        }
        // Malformed JSON is caught, logged only in debug builds, and then treated as missing.
        val bean = try {
            GsonHolder.getGson().fromJson(extra, BeautyExtraSettingBean::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) {
                DebugLog.errorLine("$e")
            }
            null
        }
        // Every failure path ends in "0", so the result is never null.
        return bean?.getBeautyByWhiteList() ?: "0"
    }
}
