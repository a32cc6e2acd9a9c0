/*
 * Wraps the user_list array of a response as a list of UserModel entries.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

class ApiUserHydrangeaListBean(
        @SerializedName("user_list") val userList: List<UserModel>
): ProguardKeep
