/*
 * Payload of the c.match.gift.effect link message, naming the sender, the receiver and the gift.
 * All three are nullable and default to null.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.bean.IMGiftContent
import com.google.gson.annotations.SerializedName

data class CallReceiveGiftMessage(
    @SerializedName("sendUser")
    var sendUser: MatchUser? = null,
    @SerializedName("receiveUser")
    val receiveUser: MatchUser? = null,
    @SerializedName("gift")
    val gift: IMGiftContent? = null,
) : LinkMessage("c.match.gift.effect") {
}
