/*
 * Wraps the JSON list key as ApiUserIntimacyLevelBean levels for Gson.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserIntimacyLevelListBean(
    @SerializedName("list")
    val list: List<ApiUserIntimacyLevelBean>
):ProguardKeep
