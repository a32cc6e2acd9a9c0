/*
 * Click event post_page_like_click. It carries a single result code, and 1 and 2 are its named
 * values.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.CustomBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "post_page_like_click", logType = LogType.Click, linkSwitch = false, linkHelper = false)
class PostPageLikeClickTrack: CustomBaseTracker(), ProguardKeep {

    companion object {
        const val POST_CLICK_FROM_LIKE = 1
        const val POST_CLICK_FROM_DISLIKE = 2
    }

    /**
     * -1 is neither named value, so an unset result stays distinct from 1 or 2.
     */
    var result:Int = -1

}
