package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** The keys of the user's photos in their new order. */
data class ApiUserUpdatePhotoPosList(@SerializedName("key")
val keyList: List<String>) : ProguardKeep
