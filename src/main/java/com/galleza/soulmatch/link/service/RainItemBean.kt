/*
 * Holds one rain entry that Gson reads from the keys rain_id, start, end and tips; start and end
 * default to 0.
 */
package com.galleza.soulmatch.link.service

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class RainItemBean(@SerializedName("rain_id") val rainId: Long,
                   @SerializedName("start")val start: Int = 0,
                   @SerializedName("end")val end: Int = 0,
                   @SerializedName("tips")val tips: String = ""
) : ProguardKeep {
    /**
     * The tips text is left out of this string form.
     */
    override fun toString(): String {
        return "RainItemBean(rainId='$rainId', start=$start, end=$end)"
    }
}
