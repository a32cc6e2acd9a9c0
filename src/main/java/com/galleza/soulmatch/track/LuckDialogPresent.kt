/*
 * Action event for window_post that declares no members beyond those of BaseLuckDialogBean.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "window_post",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class LuckDialogPresent : BaseLuckDialogBean() {

}
