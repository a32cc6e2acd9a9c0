/*
 * Receives the index of a tapped post image. It either starts TimelinePostContentActivity with the
 * post's content or passes the tap on to the post's item view.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.windmoon.Tracer

/**
 * 图片点击监听
 */
internal class PostImageClickHandler(private val holder: PostViewHolder,
                                     private val realCount: Int,
                                     private val post: TimelinePostBean)
    : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        Tracer.enter(3151)
        // With realCount 3, indexes 0 to 2 open that index, and index 3 or more clicks the item
        // view.
        if (index < realCount) {
            TimelinePostContentActivity.Launcher(holder.itemView.context,
                    post.content, index).start()
        } else {
            holder.itemView.performClick()
        }
        Tracer.exit(3151)
    }
}
