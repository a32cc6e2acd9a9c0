/*
 * Action event record for change_script_click with the same fields and flags as the
 * background-change track; only the eventId separates their annotations.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "change_script_click",
    type = LogType.Action,
    realTime = false,
    exposure = false
)
class ScriptChangeTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
): IVoiceCardTracker
