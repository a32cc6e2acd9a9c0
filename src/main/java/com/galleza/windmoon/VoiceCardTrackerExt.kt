/*
 * Lets any IVoiceCardTracker send itself through Trackers.sendTrackData, between MethodTrace enter
 * and exit calls.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.voice.track.IVoiceCardTracker
import com.quavatro.ingkee.mechanism.track.Trackers

fun IVoiceCardTracker.sendTrack() {
    MethodTrace.enter(7880)
    Trackers.sendTrackData(this)
    MethodTrace.exit(7880)
}
