/*
 * Action event for view_authentication_page; uid and time come from the VerifyTrack constructor
 * defaults.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "view_authentication_page", logType = LogType.Action, realTime = false, persist = false)
class ViewAuthenticationPageTrack : VerifyTrack()
