/*
 * Quality event record for download_accompany with uid, script_id and background_id; the string
 * ids default to empty and uid to the logged-in user.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "download_accompany",
    type = LogType.Quality,
    realTime = false,
    exposure = false
)
class DownloadAccompanyTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
): IVoiceCardTracker
