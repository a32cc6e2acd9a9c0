/*
 * Event for my_priviledge_click, tagged with log type Action, that declares no members beyond
 * AppTrack.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "my_priviledge_click",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class MyPrivilegeClickTrack : AppTrack() {

}
