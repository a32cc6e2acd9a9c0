/*
 * Defines the go_authentication_click click event as a VerifyTrack subclass with no fields of its
 * own, unsampled and not realtime.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "go_authentication_click", logType = LogType.Click, sampled = false, realtime = false)
class AuthenticationClickTrack : VerifyTrack()
