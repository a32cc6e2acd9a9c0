/*
 * Share payload of link, title, icon and text, where the content property is filled from the JSON
 * key slogan rather than content.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupShareInfoBean(
        @SerializedName("url")
        val url: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("slogan")
        val content: String,
        @SerializedName("icon")
        val icon: String
    ) : ProguardKeep
