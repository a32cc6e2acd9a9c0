package com.galleza.soulmatch.track

import com.galleza.windmoon.CustomBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

/**
 * 点赞帖子行为
 */
@TrackEvent(linkModel = "post_like_click", logType = LogType.Click, linkSwitch = false, linkHelper = false)
class PostLikeClickTrack(
    val scene_id: String
): CustomBaseTracker(), ProguardKeep {
}
