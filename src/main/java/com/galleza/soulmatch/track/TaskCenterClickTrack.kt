/*
 * Click event for the task center, carrying no fields and sent through AppTrack.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent("task_center_click",
    logType = LogType.Click, isDebugBuild = false, isImmediate = false
)
class TaskCenterClickTrack: AppTrack()
