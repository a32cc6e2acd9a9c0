/*
 * Action event record for recorded_click with uid, script_id and background_id; ids default to
 * empty strings and uid is read from LoggedInUser per instance.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "recorded_click",
    type = LogType.Action,
    realTime = false,
    exposure = false
)
class RecordClickTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
): IVoiceCardTracker
