package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** One page of a voice card feed (api/homepage/recommend_v2), with the filter it was made for. */
data class VoiceCardFeedFeedBean(
    @SerializedName("voice_feeds") val voiceFeeds: List<VoiceCardFeedBean>?,
    val gender: Int?,
    val timbre: Int?
) : ProguardKeep
