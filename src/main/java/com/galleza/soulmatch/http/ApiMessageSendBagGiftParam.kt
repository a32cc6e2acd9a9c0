package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Same fields as ApiMessageSendGiftParam, plus the gift send start and end times in milliseconds.
 * dst is sent under the key "id".
 */
class ApiMessageSendBagGiftParam(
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
        @SerializedName("buz_id")//业务id，首页传1
        val buzId: Int,
        @SerializedName("live_id")
        val liveId: String? = null,

        @SerializedName("gift_start_time")//礼物发送开始时间，精度ms
        val startTime: Long,
        @SerializedName("gift_end_time")//礼物发送结束时间，精度ms
        val endTime: Long,
        @SerializedName("ids") // 指定赠送礼物的ID列表
        val dsts: List<Int>? = null
) : ProguardKeep {
}
