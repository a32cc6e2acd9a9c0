/*
 * Limited-gift dialog show event in the treasure box flow, using the inherited send.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent("limitgift_show",
    logType = LogType.Action, isDebugBuild = false, isImmediate = false)
class TreasureBoxLimitGiftDialogShowTrack: TreasureBoxTrack() {

}
