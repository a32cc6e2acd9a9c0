/*
 * Gson-mapped voice match-success message with optional sender and receiver, each null unless
 * present in the JSON.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName

data class VoiceMatchSucMessage(@SerializedName("sendUser") var sendUser: MatchUser? = null,
                                @SerializedName("receiveUser") val receiveUser: MatchUser? = null)
    : LinkMessage("c.match.succ")
