/*
 * Gson-mapped group chat settings that can also be passed between Android components as a
 * Parcelable.
 */
package com.galleza.soulmatch.http

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupChatInfo(
    @SerializedName("type") val type: String,
    @SerializedName("liveid") val liveId: Int,
    @SerializedName("slot") val slot: Int,
    @SerializedName("send_interval") var sendInterval: Int,
    @SerializedName("title") val title: String,
    @Transient var first: Boolean = false
) : ProguardKeep, Parcelable
