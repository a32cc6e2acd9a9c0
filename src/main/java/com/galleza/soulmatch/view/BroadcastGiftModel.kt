/*
 * Carries a gift broadcast that Gson maps from snake_case JSON keys onto renamed properties, for
 * example gift_num becomes number and busi_type becomes buziType.
 */
package com.galleza.soulmatch.view

import com.google.gson.annotations.SerializedName

class BroadcastGiftModel(
        @SerializedName("sender_uid")
        val senderUid: Int,

        @SerializedName("sender_nick")
        val sender: String,

        @SerializedName("receiver_uid")
        val receiverUid: Int,

        @SerializedName("receiver_nick")
        val receiver: String,

        @SerializedName("gift_type")
        val type: Int,

        @SerializedName("gift_name")
        val gift: String,

        @SerializedName("gift_num")
        val number: Int,

        @SerializedName("busi_type")
        val buziType: Int = 0,

        @SerializedName("level")
        val level: Int = 0
): BroadcastModel() {

    /**
     * Uses the sender's uid, not the receiver's, as the id that broadcasts are compared by.
     */
    override fun compareUid(): Int = senderUid
}
