/*
 * Collects stream push statistics for a live_stream_push Quality event as mutable fields, each
 * starting empty so callers set only what they have.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "live_stream_push",
    linkModelLogType = LogType.Quality,
    immediate = false,
    linkHelper = true
)
/**
 * Every value here is a String, even bitrate and timestamp, whereas SDKLogEntity keeps them as
 * Ints and names its exposure fields differently.
 */
class SDKLogTrack : ProguardKeep {
    var live_id: String = ""

    var timestamp: String = ""

    var bitrate: String = ""

    var encoder: String = ""

    var connect: String = ""

    var stream_type: String = ""

    var server_ip: String = ""

    var domain: String = ""

    var resolution: String = ""

    var fps: String = ""

    var delaytime: String = ""

    var capturefps: String = ""

    var expos_value: String = ""

    var expos_point: String = ""

    var pk_fighting: String = ""

    var pk_status: String = ""

    var custom: String = ""
}
