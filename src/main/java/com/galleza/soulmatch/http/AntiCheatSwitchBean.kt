/*
 * Gson reads the server's switch_flag key into an integer field; its custom toString prints that
 * value between MethodTracer enter/exit calls.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.MethodTracer
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class AntiCheatSwitchBean(
    @SerializedName("switch_flag")
    val switch: Int,
) : ProguardKeep {
    override fun toString(): String {
        MethodTracer.enter(16013)
        val result = "AntiCheatSwitchBean(switch=$switch)"
        MethodTracer.exit(16013)
        return result
    }
}
