/*
 * Response whose count arrives as a string under key count, alongside a list of strings under key
 * text.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiFamilyEntranceBean(
        @SerializedName("count")
        val count: String,
        @SerializedName("text")
        val texts: List<String>
    ) : ProguardKeep
