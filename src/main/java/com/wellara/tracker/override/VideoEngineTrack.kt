package com.wellara.tracker.override

import com.galleza.soulmatch.link.track.LinkTrack
import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/** One event of the video engine's push or pull (TrackVideoManager), under its trace id. */
@TrackEvent(
        linkModel = "video_engine_event",
        linkModelLogType = LogType.Quality,
        immediate = false,
        linkHelper = true
)
class VideoEngineTrack(
        val event: String,
        val code: Int,
        val trace_id: String,
        val message: String,
        val developer: Int,
        val listen: Int
) : LinkTrack
