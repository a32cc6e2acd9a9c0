/*
 * Reads "popup_type" as an integer, which stays 0 when the field is absent.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserPopupTypeBean(
    @SerializedName("popup_type") val popupType: Int = 0
) : ProguardKeep
