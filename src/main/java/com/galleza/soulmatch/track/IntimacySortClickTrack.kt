/*
 * Click event that uses the same intimacy_rank_click name as IntimacyRankClickTrack, but is built
 * on BaseIntimacyTrack and adds a required rank_type.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "intimacy_rank_click",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = false
)
class IntimacySortClickTrack(
    val rank_type: String
) : BaseIntimacyTrack()
