package com.galleza.soulmatch

import com.galleza.windmoon.BaseResult
import com.galleza.windmoon.postToast

class CommentDeletedCallback(
    private val activity: TimelinePostActivity,
    private val data: CommentData
) : (BaseResult<*>) -> Unit {
    /**
     * The same steps run for every result; its contents are never checked.
     */
    override fun invoke(it: BaseResult<*>) {
        TimelinePostActivity.removeComment(activity, data)
        // Flags the activity for saving once the comment is removed.
        TimelinePostActivity.setNeedsSave(activity, true)
        postToast("该评论已删除")
    }
}
