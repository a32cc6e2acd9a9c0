/*
 * Click event for intimacy_rank_click with no fields; its send() comes from the default method of
 * IntimacyRankTracker.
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
class IntimacyRankClickTrack : IntimacyRankTracker
