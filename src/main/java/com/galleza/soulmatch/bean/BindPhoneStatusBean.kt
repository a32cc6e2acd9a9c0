/*
 * Holds phone-binding state; the open_bind_phone integer defaults to 0 and counts as on only when
 * it equals 1.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.common.plugin.model.BaseModel

data class BindPhoneStatusBean(val bind:Boolean, val phone:String, @SerializedName("open_bind_phone") val isOpenBindPhone: Int = 0): BaseModel() {

    fun isOpenBindPhoneOn() = 1 == isOpenBindPhone
}
