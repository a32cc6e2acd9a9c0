/*
 * Click event for post_chat_click built on CustomBaseTracker, carrying a required scene_id and a
 * mutable tap.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.CustomBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "post_chat_click",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = false
)
class PostChatClickTrack(
    val scene_id: String
) : CustomBaseTracker(), ProguardKeep {
    /**
     * Four numbered sources for a post chat click, running from 1 to 4.
     */
    companion object {
        const val POST_CHAT_CLICK_FROM_RECOMMEND = 1
        const val POST_CHAT_CLICK_FROM_POST = 2
        const val POST_CHAT_CLICK_FROM_USER_LIST = 3
        const val POST_CHAT_CLICK_FROM_FOLLOW = 4
    }

    /**
     * Starts at -1 and keeps that value until a caller assigns one.
     */
    var tap = -1
}
