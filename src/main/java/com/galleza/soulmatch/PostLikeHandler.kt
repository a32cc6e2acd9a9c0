package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The like button of a row of a user's moments: likes [post], or takes the like back ([LikeToggleLambda]). */
class PostLikeHandler(val holder: PostViewHolder, val post: TimelinePostBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            LikeToggleLambda(this@PostLikeHandler, view).run()
        }.attachNodeHost(view)
    }
}
