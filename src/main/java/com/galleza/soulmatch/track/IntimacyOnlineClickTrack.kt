/*
 * Click event for intimacy_onlyonline_click that declares no fields beyond those of
 * BaseIntimacyTrack.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "intimacy_onlyonline_click",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = false
)
class IntimacyOnlineClickTrack : BaseIntimacyTrack()
