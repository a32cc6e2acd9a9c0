/*
 * Describes one intimacy level as Gson reads it from JSON, each property bound to its key through
 * SerializedName.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * status, isCurrentStage and isMessingData are Int codes, not booleans; isMessingData reads the
 * is_missing_data key, so the annotation string, not the property name, decides what gets parsed.
 */
data class ApiUserIntimacyLevelBean(
    @SerializedName("status")
    val status: Int,
    @SerializedName("is_current_stage")
    val isCurrentStage: Int,
    @SerializedName("is_missing_data")
    val isMessingData: Int,
    @SerializedName("value")
    val value: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("privilege")
    val privilege: String,
    @SerializedName("audio_call_duration")
    val audioCallDuration: Int,
    @SerializedName("video_call_duration")
    val videoCallDuration: Int,
    @SerializedName("gifts")
    val giftList: List<IntimacyProgressGift>,
):ProguardKeep
