/*
 * Click tracking event named qrcodepage_button_click that holds a button string and is sent
 * through the inherited ShareTrack method.
 */
package com.quavatro.ingkee.common.widget.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(name = "qrcodepage_button_click", type = LogType.Click, immediate = false, sampled = false)
class QrCodeButtonClickTrack(val button:String) :ShareTrack()
