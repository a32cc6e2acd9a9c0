/*
 * Action event for picture_click, built on BaseTrackBean with no fields; linkHelper is true here,
 * as it is in LikeClickHomeTrack.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.BaseTrackBean
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "picture_click",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = true
)
class PictureClickTrack : BaseTrackBean(), ProguardKeep
