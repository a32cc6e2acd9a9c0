/*
 * Records return_authentication_page as an Action event carrying one result string, which is empty
 * when the caller omits it.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "return_authentication_page", logType = LogType.Action, sampled = false, realtime = false)
class AuthenticationResultTrack(
    val result: String=""
) : VerifyTrack()
