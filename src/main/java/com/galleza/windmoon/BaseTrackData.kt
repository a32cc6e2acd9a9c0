/*
 * Gives every tracking payload subclass a send method that passes itself to Trackers.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.track.Trackers

abstract class BaseTrackData {
    fun send() {
        Trackers.sendTrackData(this)
    }
}
