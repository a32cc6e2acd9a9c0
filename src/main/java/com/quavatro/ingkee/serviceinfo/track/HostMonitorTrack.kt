/*
 * Carries one host network check (status code, duration and ip, all strings) as a quality tracking
 * event; send passes the instance itself to Trackers.sendTrackData.
 */
package com.quavatro.ingkee.serviceinfo.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@TrackEvent(name = "hosts_net_moni", type = LogType.Quality, cache = false, upload = false)
class HostMonitorTrack(
        val statusCode: String,
        val duration: String,
        val ip: String
) : ProguardKeep {
    fun send() {
        Trackers.sendTrackData(this)
    }
}
