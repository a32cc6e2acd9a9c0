/*
 * Action event rec_card_show with no fields of its own. It is built on BaseTrackBean and declared
 * with linkHelper set to true.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.BaseTrackBean
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "rec_card_show", logType = LogType.Action, linkSwitch = false, linkHelper = true)
class RecCardShowHomeTrack : BaseTrackBean(), ProguardKeep
