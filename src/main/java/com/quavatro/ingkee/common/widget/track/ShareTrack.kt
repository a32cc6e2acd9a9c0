/*
 * Base class for the share tracking events, whose send hands the subclass instance itself to
 * Trackers.sendTrackData.
 */
package com.quavatro.ingkee.common.widget.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

abstract class ShareTrack :ProguardKeep{
    fun send() {
        Trackers.sendTrackData(this)
    }
}
