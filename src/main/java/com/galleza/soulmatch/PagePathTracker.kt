/*
 * Page browsing path track event, sent as a non-realtime visit log under the page_path_track link
 * model.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

/**
 * 页面浏览轨迹
 */
@IngKeeBaseView(
    linkModel = "page_path_track",
    logType = LogType.Visit,
    isDebugBuild = false, realtime = false
)
class PagePathTracker(val pathInfo: String = "") : ProguardKeep {
    companion object {
        /**
         * Replaces each " -> " separator with an underscore, so "Home -> Detail" is sent as
         * "Home_Detail".
         */
        fun sendPath(path: String) {
            Trackers.sendTrackData(PagePathTracker(path.replace(" -> ", "_")))
        }
    }

}
