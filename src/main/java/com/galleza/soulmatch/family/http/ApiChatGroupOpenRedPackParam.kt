/*
 * Gson request body pairing a live id with a message id under the keys liveid and msgid, with
 * equality and hashing over both fields.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupOpenRedPackParam(
        @SerializedName("liveid")
        val liveId: Int,
        @SerializedName("msgid")
        val msgId: Long
    ) : ProguardKeep {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ApiChatGroupOpenRedPackParam) return false

        if (liveId != other.liveId) return false
        if (msgId != other.msgId) return false

        return true
    }

    /**
     * The hash starts from liveId and folds in msgId times 31, so liveId 2 and msgId 5 give 31*2+5
     * = 67.
     */
    override fun hashCode(): Int {
        var result = liveId
        result = 31 * result + msgId.hashCode()
        return result
    }

}
