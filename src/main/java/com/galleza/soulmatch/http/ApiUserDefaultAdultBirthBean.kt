/*
 * Response that holds the default adult birth value as a raw string.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserDefaultAdultBirthBean constructor(
    @SerializedName("adult_birth") val adultBirth: String
) : ProguardKeep
