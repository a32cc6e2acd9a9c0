/*
 * Click event "discovery_chat_click" that records the uid whose chat was tapped and the page it
 * was tapped on, where the page is one of the companion constants.
 */
package com.galleza.soulmatch.discover.track

import com.galleza.windmoon.Track
import com.quavatro.inke.base.track.LogType

@Track(
        linkModel = "discovery_chat_click",
        type = LogType.Click,
        isDebugBuild = false,
        isRealTime = false
)
class DiscoverItemChatClickTrack(
        val chat_uid: String = "",
        val page: Int = 0
) : IDiscoverTracker {
    companion object {
        const val PAGE_RECOMMEND = 0
        const val PAGE_NEARBY = 1
    }
}
