/*
 * A LinkMessage with the type string video.call, whose from field decides the result of
 * isMatchTimeout.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName

data class VideoEndMessage(@SerializedName("from")
                           val from: String = "") : LinkMessage("video.call") {
    
    /**
     * True only for an exact, case-sensitive match; the default empty from gives false.
     */
    fun isMatchTimeout(): Boolean {
        return "video_match_call_timeout" == from //匹配超时
    }
    
    /**
     * Accepts every instance, whatever from holds.
     */
    override fun check(): Boolean {
        return true
    }
}
