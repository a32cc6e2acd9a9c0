/*
 * Records an action tracking event with uid, conn, operate and time, and gets send from
 * YDAntiCheatTrack.
 */
package com.quavatro.ingkee.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(name = "yidun_anti_cheat_response_page", type = LogType.Action, cache = false, upload = false)
data class YDLogoutTrack(
        val uid: Int,
        val conn: String,
        val operate: String,
        val time: String
) : YDAntiCheatTrack()
