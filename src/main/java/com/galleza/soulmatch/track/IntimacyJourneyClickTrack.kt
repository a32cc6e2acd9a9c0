/*
 * Click event for intimacy_journey_click with no fields, sent through the send() inherited from
 * IntimacyProgressTrack.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "intimacy_journey_click",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = false
)
class IntimacyJourneyClickTrack : IntimacyProgressTrack()
