/*
 * Maps the JSON "tp" string and nested "data" object onto a bean; data stays null when absent, so
 * callers must check it.
 */
package com.galleza.soulmatch.component

import com.galleza.soulmatch.update.entity.UpdateData
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class AppUpdateConnBean(
    @SerializedName(value = "tp") val tp: String = "",
    @SerializedName(value = "data") val data: UpdateData? = null
) : ProguardKeep
