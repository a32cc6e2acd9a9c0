/*
 * Body listing target user ids under peer_ids, with a yd_token string that has no default.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatUpVoiceSendParam(
    @SerializedName("peer_ids") val userIds: List<Int>,
    @SerializedName("yd_token") val ydToken: String,
) : ProguardKeep
