/*
 * Holds one page of liked cards along with its start value, unread count and total.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class LikedList(
    val start: Int = 0,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("list") val likeList: List<CardLikeBean> = emptyList(),
    val total: Int) : ProguardKeep
