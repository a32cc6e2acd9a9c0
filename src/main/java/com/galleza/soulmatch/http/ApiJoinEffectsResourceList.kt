/*
 * Gson maps a JSON object's "list" array into this wrapper's list field.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiJoinEffectsResourceList(
        @SerializedName("list")
        val list: List<ApiJoinEffectsResourceBean>
) : ProguardKeep
