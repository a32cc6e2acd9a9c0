/*
 * Action event record for script_show and the only voice track here whose annotation sets exposure
 * to true; it carries uid, script_id and background_id.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "script_show",
    type = LogType.Action,
    realTime = false,
    exposure = true
)
class ScriptPresentTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
): IVoiceCardTracker
