/*
 * Quality event record for voice_create_error that adds an error string, empty by default,
 * alongside uid, script_id and background_id; uid defaults to the logged-in user.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "voice_create_error",
    type = LogType.Quality,
    realTime = false,
    exposure = false
)
class VoiceCreateErrorTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
    val error: String = "",
): IVoiceCardTracker
