package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * dst is sent under the key "id". buz_id is 1 from the home page and 2 from the link-mic room
 * chat.
 */
class ApiMessageSendGiftParam(
        @SerializedName("repeat")
        val batch: Int,
        @SerializedName("gift_id")
        val giftId: Int,
        @SerializedName("id")
        val dst: Int,

        @SerializedName("type")//1 群聊，2 私聊发送礼物
        val type: Int,
        @SerializedName("bundle")//礼物个数
        val num: Int,
        @SerializedName("buz_id")//業務id，首頁傳1，連麥房聊天室發送是2
        val buzId: Int,
        @SerializedName("live_id")
        val liveId: String? = null,

        @SerializedName("ids") // 指定赠送礼物的ID列表
        val dsts: List<Int>? = null
) : ProguardKeep
