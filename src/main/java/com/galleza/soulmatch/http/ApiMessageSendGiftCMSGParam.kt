package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * dst is sent as "peer_uid". buzId defaults to 1, the home page value.
 */
class ApiMessageSendGiftCMSGParam(
        @SerializedName("peer_uid")
        val dst: Int,
        @SerializedName("gift_id")
        val giftId: Int,
        @SerializedName("seq")//msg package seq
        val seq: Int,
        @SerializedName("combo_code")//combo code
        val comboCode: String,
        @SerializedName("bundle")//gift num
        val num: Int,
        @SerializedName("buz_id")//buzid,home pass 1
        val buzId: Int = 1,
        @SerializedName("live_id")
        val liveId: String? = null
) : ProguardKeep
