/*
 * Limited-gift dialog click in the treasure box flow, sent through the inherited send.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent("limitgift_giftbox_click",
    logType = LogType.Click, isDebugBuild = false, isImmediate = false)
class TreasureBoxLimitGiftDialogClickTrack: TreasureBoxTrack() {

}
