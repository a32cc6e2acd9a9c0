/*
 * Exposure event post_present for a batch of posts in one scene. Callers fill list and then call
 * send, which reports the object through Trackers.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "post_present", logType = LogType.Action, linkSwitch = false, linkHelper = false)
class PostPresentTrack(
    val scene_id: String,
    val list: MutableList<PostBasic> = arrayListOf()
) : ProguardKeep {
    /**
     * Read once from UserManager when the object is built.
     */
    val view_uid: String = UserManager.ins().uid.toString()

    fun send() {
        // An empty batch is dropped with no report.
        if (list.isEmpty()) return
        Trackers.sendTrackData(this)
    }
}
