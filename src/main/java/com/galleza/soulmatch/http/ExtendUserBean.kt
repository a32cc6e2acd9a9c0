/*
 * Maps a JSON entry of text, highlight, status and a user, and status also drives the derived
 * isUnlock flag.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

class ExtendUserBean(
    @SerializedName("text")
    val text: String,
    @SerializedName("high_light")
    val highlight: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("user")
    val user: UserModel) : ProguardKeep {

    /**
     * True only when status equals 1, so status 0 or 2 gives false.
     */
    val isUnlock: Boolean
        get() = status == 1
}
