/*
 * Holds a name and content string pair, read from the JSON keys "name" and "content".
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserIntimacyTipsBean(
        @SerializedName("name") val name: String,
        @SerializedName("content") val content: String
) : ProguardKeep
