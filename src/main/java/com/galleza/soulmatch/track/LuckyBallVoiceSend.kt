/*
 * Action event for oneclick_chat_v2, a BaseLuckDialogBean subclass that declares no members of its
 * own.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "oneclick_chat_v2",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class LuckyBallVoiceSend : BaseLuckDialogBean() {

}
