/*
 * Gson-mapped evaluation info that pairs the evaluated user's UserModel with separate lists of
 * like and dislike tag strings.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

class ApiVideoAppointmentGetEvaluateInfoBean(
    @SerializedName(value = "user")
    val user: UserModel,
    @SerializedName(value = "like_tags")
    val likeTags: List<String>,
    @SerializedName(value = "dislike_tags")
    val dislikeTags: List<String>,
) : ProguardKeep {

}
