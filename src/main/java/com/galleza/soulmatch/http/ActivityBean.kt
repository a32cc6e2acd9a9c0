/*
 * Gson-mapped activity banner with an optional image, an optional jump link and an integer close
 * flag.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ActivityBean(
    @SerializedName("pic")
    val pic: String?, // 图片链接
    @SerializedName("jmp_url")
    val jumpUrl: String?, //跳转链接地址
    @SerializedName("can_close")
    val canClose: Int, // 是否可关闭,1-可关闭，0-不可关闭
) : ProguardKeep {
    /**
     * Converts the integer flag: only 1 means the banner may be closed.
     */
    fun canClose() = this.canClose == 1
}
