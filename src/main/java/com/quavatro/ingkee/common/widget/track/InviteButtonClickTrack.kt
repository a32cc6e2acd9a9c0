/*
 * Click tracking event that carries a button string and is reported through ShareTrack's inherited
 * send.
 */
package com.quavatro.ingkee.common.widget.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(name = "invite_button_click", type = LogType.Click, immediate = false, sampled = false)
class InviteButtonClickTrack(val button:String) :ShareTrack()
