/*
 * Event record for showing a video date with its cover, video and price; unlike launch and start
 * it has no page field.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(linkModel = "show_video_date", logType = LogType.Action, immediately = false, linkHelper = true)
class VideoDateDateShowTrack(uid: Int, peer_uid: Int, val date_cover: String, val date_video: String, val price: String) : VideoDateTrack(uid, peer_uid)
