package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** The user's profile state: whether the required fields are filled, and the latest birth date of an adult. */
class ApiUserInfoStatusBean(
    @SerializedName("required_complete") val requiredComplete: Boolean? = null,
    @SerializedName("adult_birth") val adultBirth: String? = null,
) : ProguardKeep
