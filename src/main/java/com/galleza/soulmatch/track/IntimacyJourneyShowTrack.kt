/*
 * Action event for intimacy_journey_show with no fields of its own, sent through
 * IntimacyProgressTrack.send().
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "intimacy_journey_show",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class IntimacyJourneyShowTrack : IntimacyProgressTrack()
