/*
 * On a click that shouldThrottle lets through, runs the holder's posterClick on the main thread
 * with the clicked view and the user id of this post.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The post is captured at construction, while the holder is kept only to run posterClick, so the
 * user id comes from this post even if the holder is rebound later.
 */
class PosterClickListener(private val holder:PostViewHolder, private val post:TimelinePostBean) : View.OnClickListener{
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        // The launched job is tied to the clicked view
        GlobalScope.launch(Dispatchers.Main) {
            holder.posterClick(v, post.userId)
        }.bindTo(v)
    }

}
