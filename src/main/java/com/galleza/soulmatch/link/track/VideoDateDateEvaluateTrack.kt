/*
 * Event record for sending a video date evaluation, carrying a like value and a list of comments
 * on top of both user ids.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

/**
 * content defaults to an empty list, so callers may omit comments.
 */
@IngKeeBaseView(linkModel = "video_date_comment_send", logType = LogType.Action, immediately = false, linkHelper = true)
class VideoDateDateEvaluateTrack(uid: Int, peer_uid: Int, val like: String,
                                 val content: List<Comment> = emptyList()) : VideoDateTrack(uid, peer_uid)
