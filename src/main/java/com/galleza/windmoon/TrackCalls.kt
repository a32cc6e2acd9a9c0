package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.track.Trackers

/** Each sends a track event model through Trackers; the names are the ones the callers use. */
fun trackEvent(model: Any) = Trackers.sendTrackData(model)

fun track(model: Any) = Trackers.sendTrackData(model)

@JvmName("trackThis")
fun Any.track() = Trackers.sendTrackData(this)

fun sendTrack(model: Any) = Trackers.sendTrackData(model)

fun trackLinkEnter(model: Any) = Trackers.sendTrackData(model)

fun statsEvent(model: Any) = Trackers.sendTrackData(model)
