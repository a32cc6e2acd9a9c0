/*
 * Click event for oneclick_chat that declares nothing beyond what BaseLuckDialogBean provides.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "oneclick_chat",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = false
)
class LuckDialogTease : BaseLuckDialogBean() {

}
