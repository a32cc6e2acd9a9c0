/*
 * Click event post_page_comment, created with no arguments. The comment id is assigned after
 * construction.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.CustomBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

/**
 *
 * 动态页面点击评论按钮_埋点
 */
@TrackEvent(linkModel = "post_page_comment", logType = LogType.Click, linkSwitch = false, linkHelper = false)
class PostPageCommentTrack: CustomBaseTracker(), ProguardKeep {
    /**
     * Starts empty and stays empty until a caller assigns an id.
     */
    var comment_id: String = ""
}
