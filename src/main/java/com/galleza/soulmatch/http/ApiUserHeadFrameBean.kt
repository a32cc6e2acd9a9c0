/*
 * Holds one head frame parsed from JSON, with static and dynamic image URLs, an expiry time, and
 * mutable selection and red-dot flags.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserHeadFrameBean(
        /**
         * 头像框ID
         */
        @SerializedName("id") val id: Int,

        /**
         * 头像框名称
         */
        @SerializedName("name") val name: String,

        /**
         * 头像静态地址
         */
        @SerializedName("url") val url: String,

        /**
         * 头像动态地址
         */
        @SerializedName("dy_url") val dynamicUrl: String,
        /**
         * 过期时间
         */
        @SerializedName("expire_at") val expireTime: Long = -1L,

        /**
         * 是否选中
         */
        @SerializedName("is_selected") var isSelected: Boolean = false,

        /**
         * 是否显示小红点 0=不显示 1=显示
         */
        @SerializedName("new") var new: Int = 0,
):ProguardKeep {
    /**
     * Shows the red dot only when new equals 1; the default 0, or any other value, hides it.
     */
    fun needShowDot() = (new == 1)
}
