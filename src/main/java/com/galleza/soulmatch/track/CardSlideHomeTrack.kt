/*
 * Defines the card_slide click event on HomeTrack, marked sampled; its mutable slide_type field
 * starts at 0.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.HomeTrack
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "card_slide", logType = LogType.Click, sampled = true, realtime = false)
class CardSlideHomeTrack : HomeTrack(), ProguardKeep {
    var slide_type = 0
}
