@file:JvmName("TrackCalls")

package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.track.Trackers

/** Sends a track event model through Trackers, as a plain function and on the model itself. */
fun track(model: Any) = Trackers.sendTrackData(model)

@JvmName("trackThis")
fun Any.track() = Trackers.sendTrackData(this)
