/*
 * Gson model whose JSON "list" array becomes a list of ApiUserListShowExtraBean entries.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserListShowExtraList(
    @SerializedName("list") val list: List<ApiUserListShowExtraBean>
) : ProguardKeep
