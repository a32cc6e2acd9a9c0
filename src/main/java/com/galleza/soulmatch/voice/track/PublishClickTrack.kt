/*
 * Action event record for complete_click carrying uid, script_id and background_id; its annotation
 * marks it as neither real-time nor an exposure.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "complete_click",
    type = LogType.Action,
    realTime = false,
    exposure = false
)
class PublishClickTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
): IVoiceCardTracker
