/*
 * Click event post_click for a post. The scene_id is passed to the constructor, and an entry value
 * is set afterwards.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.CustomBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

//帖子点击行为
@TrackEvent(linkModel = "post_click", logType = LogType.Click, linkSwitch = false, linkHelper = false)
class PostClickTrack(
    val scene_id: String
): CustomBaseTracker(), ProguardKeep {

    /**
     * These are the values for entry. Entry starts at -1, which matches neither value until a
     * caller assigns one.
     */
    companion object {
        const val POST_CLICK_FROM_RECOMMEND = 1
        const val POST_CLICK_FROM_USER_PAGE = 2
    }

    /**
     * 	// 1 推荐列表
     * 	// 2 个人主页
     */
    var entry: Int = -1
}
