/*
 * Describes one entry effect owned by the user as decoded by Gson; isSelected and new are var so
 * callers can change them in place.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 用户进场特效数据
 *
 * @see ApiJoinEffectsUserList
 */
data class ApiJoinEffectsUserBean(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("image")
        val image: String,
        @SerializedName("animation")
        val animation: String,
        @SerializedName("expire_time")
        val expireTime: Long = -1, //0永久，大于0带时间限制
        @SerializedName("is_selected")
        var isSelected: Int = 0,// 0 - 未选中，1 - 选中
        @SerializedName("new")
        var new: Int = 0, // 是否新资源：0 - 已下载或无资源，1 - 未下载新资源
) : ProguardKeep {

    /**
     * True only when new is 1; 0 or any other value shows no dot.
     */
    fun needShowDot(): Boolean = new == 1
}
