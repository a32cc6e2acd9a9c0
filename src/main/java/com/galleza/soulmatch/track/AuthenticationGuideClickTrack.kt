/*
 * Defines box_authentication_click as an Action-type VerifyTrack event, unsampled, that carries no
 * fields of its own.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "box_authentication_click", logType = LogType.Action, sampled = false, realtime = false)
class AuthenticationGuideClickTrack : VerifyTrack()
