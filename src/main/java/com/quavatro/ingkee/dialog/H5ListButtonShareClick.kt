/*
 * Describes one share-click tracking event as a UserTrack whose fields are all strings; uid and
 * event_time default to the current user's id and the current time in milliseconds, taken when the
 * object is built.
 */
package com.quavatro.ingkee.dialog

import com.galleza.soulmatch.track.UserTrack
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(name = "h5_list_share_click", type = LogType.Click, cache = false, upload = false)
class H5ListButtonShareClick(
        val uid: String = UserManager.getInstance().uid.toString(),
        val peer_id: String = "",
        val share_id: String = "",
        val event_time: String = System.currentTimeMillis().toString(),
        val is_success: String = ""
) : UserTrack()
