/*
 * Keeps a timeline post's like and comment figures in step with an observed entity: each non-null
 * value copies any changed numbers into the post and rebinds only the affected counter on the
 * listener's holder.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.MethodTracer

internal class PostUpdateCallback constructor(
    private val post: TimelinePostBean,
    private val listener: TimelineClickListener
) : DataObserver<UserTimelineEntity?> {
    override fun onChanged(latest: UserTimelineEntity?) {
        MethodTracer.enter(16677)
        if (latest == null) {
            MethodTracer.exit(16677)
            return
        }
        // A difference in either status or count refreshes both fields; e.g. likeCount 5 against
        // likeNum 6 copies both and rebinds the like view once.
        if (post.likeStatus != latest.likeStatus || post.likeCount != latest.likeNum) {
            // 数据源更新后刷新界面
            post.likeStatus = latest.likeStatus
            post.likeCount = latest.likeNum
            listener.holder.bindLikeCount(post)
        }
        if (post.commentCount != latest.commentNum) {
            post.commentCount = latest.commentNum
            listener.holder.bindCommentCount(post)
        }
        MethodTracer.exit(16677)
    }
}
