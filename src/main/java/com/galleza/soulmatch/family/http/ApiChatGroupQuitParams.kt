/*
 * Gson request body that sends the family id as "liveid", with type "family" unless another is
 * given.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupQuitParams(
        @field:SerializedName("liveid") val fid: Int,
        val type: String = "family"
) : ProguardKeep
