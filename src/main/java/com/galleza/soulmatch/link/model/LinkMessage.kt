/*
 * Base class for the link messages. tp holds the type, err holds a code where 0 means success, and
 * content holds the text that error() returns on failure.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

open class LinkMessage(
    @SerializedName("tp") val type: String = "",
    @SerializedName("err") val error: Int = 0,
    val content: String = "",
    @Transient var event: String = "",
) : ProguardKeep {

    fun success(): Boolean = error == 0

    fun error(): String {
        return if (success()) "" else content
    }

    open fun check() = false
}
