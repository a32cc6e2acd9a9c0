package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "change_background_click",
    type = LogType.Action,
    realTime = false,
    exposure = false
)
/**
 * A uid left out is read from LoggedInUser each time a track is constructed.
 */
class BackgroundChangeTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
): IVoiceCardTracker
