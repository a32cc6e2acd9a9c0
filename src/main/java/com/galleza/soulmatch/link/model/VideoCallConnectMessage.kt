/*
 * Carries the remaining call time, 180 by default, under the type string video.call.linked.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName

data class VideoCallConnectMessage(@SerializedName("remaining_time")
                                   val timer: Int = 180) : LinkMessage("video.call.linked")
