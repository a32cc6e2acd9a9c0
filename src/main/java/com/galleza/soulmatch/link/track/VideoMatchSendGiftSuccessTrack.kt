/*
 * Event record for a successful video match gift, implementing LinkTrack with String ids instead
 * of Int.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

/**
 * Every field defaults to an empty string, so it can be built with no arguments.
 */
@IngKeeBaseView(linkModel = "video_match_gift", logType = LogType.Action, immediately = false, linkHelper = false)
class VideoMatchSendGiftSuccessTrack (
    val uid: String = "",
    val peeruid: String = "",
    val gift_id: String = "",
    val gift_name: String = ""
) : LinkTrack
