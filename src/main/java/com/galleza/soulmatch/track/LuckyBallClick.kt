/*
 * Click event for click_post_v2, a BaseLuckDialogBean subclass with no members of its own.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "click_post_v2",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = false
)
class LuckyBallClick : BaseLuckDialogBean() {

}
