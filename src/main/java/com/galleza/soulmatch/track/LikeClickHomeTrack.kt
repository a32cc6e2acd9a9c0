/*
 * Field-less Click event for like_click built on BaseTrackBean; like PictureClickTrack, it sets
 * linkHelper to true, unlike the other events here.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.BaseTrackBean
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "like_click",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = true
)
class LikeClickHomeTrack : BaseTrackBean(), ProguardKeep
