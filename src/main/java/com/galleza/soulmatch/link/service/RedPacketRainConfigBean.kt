/*
 * Holds a red packet rain setup parsed by Gson: image list, packet count, duration and the
 * RainItemBean entries; rp_image may be null.
 */
package com.galleza.soulmatch.link.service

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class RedPacketRainConfigBean(@SerializedName("rp_image")val rpImage: MutableList<String>?,
                              @SerializedName("rp_num")val rpNum: Int = 0,
                              @SerializedName("duration")val duration: Int = 0,
                              @SerializedName("rains")val rainList: MutableList<RainItemBean>
) : ProguardKeep {
    /**
     * The rain list prints through RainItemBean.toString, so each entry shows only rainId, start
     * and end.
     */
    override fun toString(): String {
        return "RedPacketRainConfigBean(rpImage=$rpImage, rpNum=$rpNum, duration=$duration, rainList=$rainList)"
    }
}
