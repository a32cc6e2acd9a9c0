/*
 * Show event record for the video gift guide with no fields, so only its class and annotation
 * identify it.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(linkModel = "video_gift_guide_show", logType = LogType.Action, immediately = false, linkHelper = false)
class VideoGiftGuideShowTrack : ProguardKeep {
    fun send() {
        // Hands this field-less instance to Trackers.sendTrackData.
        Trackers.sendTrackData(this)
    }
}
