/*
 * Tells DiffUtil how to compare timeline entries. Two entries are the same item when their postId
 * matches. Their contents count as unchanged only when equals reports the two entries equal.
 */
package com.galleza.soulmatch

import androidx.recyclerview.widget.DiffUtil
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.windmoon.Tracer

internal class PostDiffCallback : DiffUtil.ItemCallback<UserTimelineEntity>() {
    override fun areItemsTheSame(oldItem: UserTimelineEntity, newItem: UserTimelineEntity): Boolean {
        Tracer.enter(8155)
        val same = oldItem.postId == newItem.postId
        Tracer.exit(8155)
        return same
    }

    override fun areContentsTheSame(oldItem: UserTimelineEntity, newItem: UserTimelineEntity): Boolean {
        Tracer.enter(8158)
        val same = oldItem == newItem
        Tracer.exit(8158)
        return same
    }
}
