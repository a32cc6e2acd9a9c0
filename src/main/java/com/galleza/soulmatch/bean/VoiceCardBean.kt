/*
 * Models one voice card, mapping snake_case JSON keys to camelCase properties through Gson's
 * SerializedName. Defaults on the caption, drama, background, tag and recommend fields let Kotlin
 * callers leave those fields out. The tag title and colours stay nullable. The companion factory
 * builds a placeholder card for the signed-in user.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.UserManager
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class VoiceCardBean(
    val id: Int,
    @SerializedName("tab_id") val tabId: Int,
    val uid: Int,
    @SerializedName("voice_url") val voiceUrl: String,
    @SerializedName("background_url") val backgroundUrl: String,
    @SerializedName("cover_url") val coverUrl: String,
    @SerializedName("caption_text") val captionText: String = "",
    @SerializedName("background_type") val backgroundType: Int,
    @SerializedName("like_status") val likeStatus: Int,
    val status: Int,
    val pos: Int,
    @SerializedName("drama_id") val dramaId: Int = 0,
    @SerializedName("background_id") val backgroundId: Int = 0,
    @SerializedName("tag_title") val tagTitle: String? = null,
    @SerializedName("tag_color_start") val tagStartColor: String? = null,
    @SerializedName("tag_color_end") val tagEndColor: String? = null,
    @SerializedName("is_recommend") val isRecommend: Int = 0
) : ProguardKeep {

    /**
     * The factory reads the uid from UserManager on each call, so every card it returns belongs to
     * whoever is signed in at that moment. It leaves the media URLs empty and sets backgroundType
     * to -1.
     */
    companion object {

        // 以当前用户 uid 构建的占位卡片（id 为 -2）
        fun createDefault(): VoiceCardBean = VoiceCardBean(
            id = -2,
            tabId = 0,
            uid = UserManager.getInstance().uid,
            voiceUrl = "",
            backgroundUrl = "",
            coverUrl = "",
            captionText = "",
            backgroundType = -1,
            likeStatus = 0,
            status = 0,
            pos = 0,
        )
    }
}
