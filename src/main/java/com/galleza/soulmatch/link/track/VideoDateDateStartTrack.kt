/*
 * Event record for clicking to start a video date, with the same fields as launch.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

/**
 * Tagged LogType.Click, while launch, show and failure records use LogType.Action.
 */
@IngKeeBaseView(linkModel = "click_video_date", logType = LogType.Click, immediately = false, linkHelper = true)
class VideoDateDateStartTrack(uid: Int, peer_uid: Int, val page: String, val date_cover: String, val date_video: String, val price: String) : VideoDateTrack(uid, peer_uid)
