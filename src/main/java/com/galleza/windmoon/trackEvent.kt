package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.track.Trackers

/** Sends a track event model through Trackers. */
fun trackEvent(model: Any) = Trackers.sendTrackData(model)
