/*
 * Event record for launching a video date, adding page, cover, video and price strings to both
 * user ids.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

/**
 * page is a plain string; VideoDateTrack holds PAGE_DATE_HALL and PAGE_VIDEO_DETAIL for it.
 */
@IngKeeBaseView(linkModel = "launch_video_date", logType = LogType.Action, immediately = false, linkHelper = true)
class VideoDateDateLaunchTrack(uid: Int, peer_uid: Int, val page: String, val date_cover: String, val date_video: String, val price: String) : VideoDateTrack(uid, peer_uid)
