/*
 * Describes one gift bulletin parsed from JSON: whether to show it, its text, link, background
 * image and timing values, plus optional tracking ids.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiGiftBulletinBean(
    @SerializedName("need_show")
    val need_show: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("interval")
    val interval: Int,
    @SerializedName("ts")
    val ts: Int,
    @SerializedName("level")
    val level: Int,
    @SerializedName("text")
    val text: ApiGiftBulletinTextBean?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("link_text")
    val link_text: String,
    @SerializedName("busi_type")
    val type: Int = 0,
    @SerializedName("show_time")
    val timer: Int = 0,
    @SerializedName("rest_time")
    val rest: Int = 0,
    @SerializedName("background_img")
    val backgroundImg: String,
    @SerializedName("request_id")
    val requestId: String? = null,
    @SerializedName("seq")
    val seq: String? = null,
    @SerializedName("gift_id")
    val giftId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("track_id")
    val trackId: String? = null,
    @SerializedName("insert_id")
    val insertId: String? = null
) : ProguardKeep
