package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

// 认证引导页曝光
@TrackEvent(eventName = "box_authentication_page", logType = LogType.Action, sampled = false, realtime = false)
class AuthenticationGuidePageTrack : VerifyTrack()
