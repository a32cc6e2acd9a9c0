/*
 * Quality event record for upload_voice that adds a url string, empty by default, to the uid,
 * script_id and background_id it carries.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "upload_voice",
    type = LogType.Quality,
    realTime = false,
    exposure = false
)
class UploadVoiceTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
    val url: String = "",
): IVoiceCardTracker
