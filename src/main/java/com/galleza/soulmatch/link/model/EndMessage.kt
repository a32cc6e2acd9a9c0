/*
 * Link message of type "call" holding a from string. check always returns true, whatever from
 * holds.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName

data class EndMessage(
    @SerializedName("from") val from: String = "",
) : LinkMessage("call") {
    override fun check(): Boolean {
        return true
    }
}
