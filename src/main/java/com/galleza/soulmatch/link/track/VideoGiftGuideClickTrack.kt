/*
 * Click event record for the video gift guide, holding a uid and a type and sending itself through
 * Trackers.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(linkModel = "video_gift_guide_click", logType = LogType.Click, immediately = false, linkHelper = false)
class VideoGiftGuideClickTrack(val uid: Int, val type: String) : ProguardKeep {
    fun send() {
        // Passes this instance itself, so the uid and type sent are those fixed at construction.
        Trackers.sendTrackData(this)
    }
}
