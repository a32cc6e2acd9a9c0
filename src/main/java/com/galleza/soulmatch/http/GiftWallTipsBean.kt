/*
 * Gift wall tip payload: versionid maps to versionId, defaulting to 0, alongside the tip text.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GiftWallTipsBean(
    @SerializedName("versionid")
    val versionId: Int = 0,
    @SerializedName("text")
    val text: String = ""
) : ProguardKeep
