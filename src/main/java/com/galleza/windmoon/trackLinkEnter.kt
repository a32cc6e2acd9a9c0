package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.track.Trackers

/** Sends the call-entered track event through Trackers. */
fun trackLinkEnter(model: Any) = Trackers.sendTrackData(model)
