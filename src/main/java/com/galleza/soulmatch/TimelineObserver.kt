/*
 * Copies like and comment values from timeline updates into the clicked post's bean, rebinding
 * each part of the holder only when its values differ.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.windmoon.DataObserver

class TimelineObserver(private val listener: TimelineClickListener) : DataObserver<UserTimelineEntity> {
    override fun onChanged(value: UserTimelineEntity?) {
        applyEntity(value)
    }

    private fun applyEntity(value: UserTimelineEntity?) {
        // Null updates are ignored. Like status and count are compared and rebound together,
        // separately from the comment count.
        if (value != null) {
            val holder = listener.holder
            if ((holder.bean.likeStatus != value.likeStatus) || (holder.bean.likeCount != value.likeNum)) {
                holder.bean.likeStatus = value.likeStatus
                holder.bean.likeCount = value.likeNum
                holder.bindLikeCount(holder.bean)
            }
            if (holder.bean.commentCount != value.commentNum) {
                holder.bean.commentCount = value.commentNum
                holder.bindCommentCount(holder.bean)
            }
        }
    }
}
