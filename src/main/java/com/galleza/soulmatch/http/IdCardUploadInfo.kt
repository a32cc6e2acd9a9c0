/*
 * Bundles ID card upload fields for Gson; uid and sid lack annotations, so their keys are the
 * property names.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * cardPlatform needs no argument because it has a fixed default.
 */
class IdCardUploadInfo (
    val uid: Int,
    val sid: String,

    @SerializedName("card_source")
    val cardSource: Int,
    @SerializedName("card_img_url_f")
    val cardImgUrlF: String,
    @SerializedName("card_img_url_b")
    val cardImgUrlB: String,
    @SerializedName("card_type")
    val cardType: Int,
    // 图片来源
    @SerializedName("img_from")
    val imgFrom: Int ,
    @SerializedName("card_platform")
    val cardPlatform:String = "soulmatch"
): ProguardKeep
