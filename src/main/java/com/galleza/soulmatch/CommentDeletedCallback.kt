package com.galleza.soulmatch

import com.galleza.windmoon.ResponseResult
import com.galleza.windmoon.postToast

class CommentDeletedCallback(
    private val activity: TimelinePostActivity,
    private val data: CommentData
) : (ResponseResult<*>) -> Unit {
    /**
     * The same steps run for every ResponseResult; its contents are never checked.
     */
    override fun invoke(it: ResponseResult<*>) {
        TimelinePostActivity.removeComment(activity, data)
        // Flags the activity for saving once the comment is removed.
        TimelinePostActivity.setNeedsSave(activity, true)
        postToast("该评论已删除")
    }
}
