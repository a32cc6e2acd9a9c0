/*
 * Event record for a failed video date launch, carrying the launch fields plus an integer reason
 * and a message.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

/**
 * msg defaults to an empty string, so only reason must be given to describe the failure.
 */
@IngKeeBaseView(linkModel = "launch_video_date_fail", logType = LogType.Action, immediately = false, linkHelper = true)
class VideoDateDateLaunchTrackFail(uid: Int, peer_uid: Int, val page: String, val date_cover: String, val date_video: String, val price: String, val reason: Int, val msg: String = "") : VideoDateTrack(uid, peer_uid)
