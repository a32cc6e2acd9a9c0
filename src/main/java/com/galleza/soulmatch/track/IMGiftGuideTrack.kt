/*
 * Click-type event bean for gift_tips_click, carrying a uid that defaults to empty.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "gift_tips_click",
    logType = LogType.Click,
    linkHelper = false
)
class IMGiftGuideTrack(
    val uid: String = ""
) : UserTrack() {

}
