package com.galleza.windmoon

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the private field under the JSON key "redpack_id".
 */
data class ApiCommonOpenManualRedPackParam(
    @SerializedName("redpack_id")
    private val redPackId: String
)

/** The same body, as the red pack API names it. */
typealias OpenRedPackParam = ApiCommonOpenManualRedPackParam
