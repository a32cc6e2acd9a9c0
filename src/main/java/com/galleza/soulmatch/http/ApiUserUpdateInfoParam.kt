/*
 * Profile update parameters where every field but ydToken is nullable and defaults to null, so
 * callers set only the fields they change.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserUpdateInfoParam(
    val nick: String? = null,
    val portrait: String? = null,
    val birth: String? = null,
    val gender: Int? = null,
    val location: String? = null,
    /** The user's signature, as the complete-info submit sends it ([com.galleza.soulmatch.ConnectSuccessCallback]). */
    val profession: String? = null,
    @SerializedName("invite_code")
    val inviteCode: String? = null,
    @SerializedName("yd_token")
    val ydToken: String
) : ProguardKeep
