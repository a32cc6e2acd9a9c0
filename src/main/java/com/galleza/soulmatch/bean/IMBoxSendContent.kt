/*
 * Holds the image, box ids and sender and receiver texts of a sent-box message, mapped from
 * snake_case JSON keys by Gson, with an empty default for each property so absent keys need no
 * null handling.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class IMBoxSendContent(
    @SerializedName("box_ids")
    val boxIdArray: List<Int> = listOf(),
    @SerializedName("image")
    val boxImageUrl: String = "",
    @SerializedName("sender_title")
    val senderTitle: String = "",
    @SerializedName("sender_desc")
    val senderDesc: String = "",
    @SerializedName("sender_link_title")
    val senderLinkTitle: String = "",
    @SerializedName("sender_link")
    val senderLink: String = "",
    @SerializedName("receiver_title")
    val receiverTitle: String = "",
    @SerializedName("receiver_desc")
    val receiverDesc: String = ""
) : ProguardKeep {

    /**
     * Replaces the generated string of the data class, quoting each string field in single quotes
     * and printing the id list as the List prints itself.
     */
    override fun toString(): String {
        return "IMBoxSendContent(boxIdArray=$boxIdArray, boxImageUrl='$boxImageUrl', senderTitle='$senderTitle', " +
                "senderDesc='$senderDesc', senderLinkTitle='$senderLinkTitle', senderLink='$senderLink', " +
                "receiverTitle='$receiverTitle', receiverDesc='$receiverDesc')"
    }
}
