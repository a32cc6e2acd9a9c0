/*
 * Gson maps the JSON "list" array into ApiJoinEffectsUserBean entries.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiJoinEffectsUserList(
        @SerializedName("list")
        val list: List<ApiJoinEffectsUserBean>
) : ProguardKeep
