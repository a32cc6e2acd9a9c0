/*
 * Gson maps the JSON field text onto tips when parsing this bean.
 */
package com.galleza.soulmatch.link.service

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class RainEarnBean(
        @SerializedName("text") val tips: String = ""
) : ProguardKeep
