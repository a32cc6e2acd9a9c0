/*
 * Defines discovery_banner_click, passing the Int uid straight to the ActivityDialogTrack
 * constructor and adding no fields.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "discovery_banner_click", logType = LogType.Click, sampled = false, realtime = false)
class DiscoveryBannerClickTrack(uid: Int) : ActivityDialogTrack(uid)
