/*
 * Holds the image, box ids and sender and receiver titles, descriptions and links of an opened-box
 * message, read from JSON by Gson through the snake_case key in each SerializedName. Because every
 * property has a default, Kotlin also gives the class a no-argument constructor, so a key missing
 * from the JSON leaves an empty string, an empty list or 0.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Box ids are Long and both descriptions are lists of lines here, while the send payload uses Int
 * ids and single description strings; is_special is kept as an Int that defaults to 0.
 */
data class IMBoxOpenContent(
        @SerializedName("box_ids")
        val boxIdArray: List<Long> = listOf(),
        @SerializedName("image")
        val boxImageUrl: String = "",
        @SerializedName("sender_title")
        val senderTitle: String = "",
        @SerializedName("sender_desc")
        val senderDescArray: List<String> = listOf(),
        @SerializedName("sender_link")
        val senderLink: String = "",
        @SerializedName("sender_link_title")
        val senderLinkTitle: String = "",
        @SerializedName("receiver_title")
        val receiverTitle: String = "",
        @SerializedName("receiver_desc")
        val receiverDescArray: List<String> = listOf(),
        @SerializedName("receiver_link")
        val receiverLink: String = "",
        @SerializedName("receiver_link_title")
        val receiverLinkTitle: String = "",
        @SerializedName("is_special")
        val isSpecial: Int = 0
) : ProguardKeep {

    /**
     * Replaces the data class's generated string: string fields are wrapped in single quotes and
     * lists print through their own toString.
     */
    override fun toString(): String {
        return "IMBoxOpenContent(boxIdArray=$boxIdArray, boxImageUrl='$boxImageUrl', senderTitle='$senderTitle', " +
                "senderDescArray=$senderDescArray, senderLink='$senderLink', senderLinkTitle='$senderLinkTitle', " +
                "receiverTitle='$receiverTitle', receiverDescArray=$receiverDescArray, receiverLink='$receiverLink', " +
                "receiverLinkTitle='$receiverLinkTitle')"
    }
}
