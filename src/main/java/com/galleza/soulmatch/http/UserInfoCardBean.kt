/*
 * Extends UserModel with profile-card details, each bound to a JSON key. These are height, weight
 * and job as strings, an optional vehicle, a list of image strings and a post count.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

class UserInfoCardBean(@SerializedName("height")
                       val height: String,
                       @SerializedName("weight")
                       val weight: String,
                       @SerializedName("job")
                       val job: String,
                       @SerializedName("vehicle")
                       val vehicle: VehicleBean? = null,
                       @SerializedName("images")
                       val images: List<String>,
                       @SerializedName("post_num")
                       val postNum: Int
) : UserModel(), ProguardKeep
