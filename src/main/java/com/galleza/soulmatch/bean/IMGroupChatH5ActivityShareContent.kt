/*
 * Share card data made of title, image, description, link and share id. Each field defaults to an
 * empty string, and only shareId maps from a renamed JSON key, share_id.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class IMGroupChatH5ActivityShareContent(
        val title: String = "",
        val image: String = "",
        val desc: String = "",
        val link: String = "",
        @SerializedName("share_id") val shareId: String = ""
) : ProguardKeep
