package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * One join-effect animation of the privilege resource list, keyed as the vehicle resources are.
 */
data class ApiJoinEffectsResourceBean(
        @SerializedName("id")
        val id: Int,
        @SerializedName("animation")
        val animation: String,
        @SerializedName("animation_md5")
        val md5: String
) : ProguardKeep
