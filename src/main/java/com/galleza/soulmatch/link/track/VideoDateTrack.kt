/*
 * Base for video date event records, holding both user ids plus shared page name constants.
 */
package com.galleza.soulmatch.link.track

import com.quavatro.ingkee.base.utils.ProguardKeep

open class VideoDateTrack(val uid: Int, val peer_uid: Int) : ProguardKeep {
    companion object {
        const val PAGE_DATE_HALL = "date_hall"
        const val PAGE_VIDEO_DETAIL = "video_detail"
    }
}
