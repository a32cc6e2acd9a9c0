/*
 * Holds the Gson-parsed content of a mystery-box message: a jackpot id, claim token, box image,
 * and separate title and description text for the sender and the receiver, plus a list of
 * HighlightBean entries for the receiver description.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Keys missing
 * from the JSON therefore keep these values. The -1 defaults let a parsed 0 in mysteryBoxIndex or
 * completeSetFlag be told apart from an absent key.
 */
data class IMBoxAskContent(
    @SerializedName("mystery_box_jackpot_id")
    val boxJackpotId: Int = 0,

    @SerializedName("claim_token")
    val claimToken: String = "",

    @SerializedName("image")
    val boxImageUrl: String = "",

    @SerializedName("sender_title")
    val senderTitle: String = "",

    @SerializedName("sender_desc")
    val senderDesc: String = "",

    @SerializedName("sender_link")
    val senderLink: String = "",

    @SerializedName("sender_link_title")
    val senderLinkTitle: String = "",

    @SerializedName("receiver_title")
    val receiverTitle: String = "",

    @SerializedName("receiver_desc")
    val receiverDesc: String = "",

    @SerializedName("mystery_box_index")
    val mysteryBoxIndex: Int = -1,

    @SerializedName("complete_set_flag")
    val completeSetFlag: Int = -1,

    @SerializedName("receiver_desc_highlights")
    val receiverDescHighlights : List<HighlightBean> = emptyList()
) : ProguardKeep
