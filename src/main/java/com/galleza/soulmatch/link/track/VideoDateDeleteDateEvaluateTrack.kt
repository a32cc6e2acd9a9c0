/*
 * Event record for deleting video date evaluations, carrying the user id and the removed comments.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

/**
 * peer_uid is always passed as 0 here, so this record carries no peer.
 */
@IngKeeBaseView(linkModel = "video_date_comment_delete", logType = LogType.Action, immediately = false, linkHelper = true)
class VideoDateDeleteDateEvaluateTrack(uid: Int, val content: List<Comment> = emptyList()) : VideoDateTrack(uid, 0)
