/*
 * Action event "discovery_page_show" that carries the list of shown items; the list is mutable, so
 * callers can append DiscoverItemData entries to it.
 */
package com.galleza.soulmatch.discover.track

import com.galleza.windmoon.Track
import com.quavatro.inke.base.track.LogType

@Track(
        linkModel = "discovery_page_show",
        type = LogType.Action,
        isDebugBuild = false,
        isRealTime = false
)
class DiscoverItemShowTrack(
        val infos: MutableList<DiscoverItemData> = mutableListOf()
) : IDiscoverTracker
