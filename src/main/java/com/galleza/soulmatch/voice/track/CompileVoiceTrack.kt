/*
 * Quality event record for compile_voice holding uid, script_id and background_id; an omitted uid
 * is read from LoggedInUser whenever an instance is built.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "compile_voice",
    type = LogType.Quality,
    realTime = false,
    exposure = false
)
class CompileVoiceTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
): IVoiceCardTracker
