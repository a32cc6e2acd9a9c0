/*
 * Result event record for the video gift guide gift, with an integer status and a string reason;
 * callers build it, then call send.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(linkModel = "video_gift_guide_gift_result", logType = LogType.Action, immediately = false, linkHelper = false)
class VideoGiftGuideResultTrack(val uid: Int, val status: Int, val reason: String) : ProguardKeep {
    fun send() {
        // Hands this instance to Trackers.sendTrackData; nothing here checks status or reason
        // first.
        Trackers.sendTrackData(this)
    }
}
