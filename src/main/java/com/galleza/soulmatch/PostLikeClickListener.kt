/*
 * Toggles the like state of the post shown in TimelinePostActivity. A main-thread coroutine reads
 * likeStatus and calls unlikePost or likePost through requestApi. On success it updates the bean's
 * count and status, the count label and the icon, sends a tracking event and sets needsSave. A
 * like also sends a click event, and either way the behavior is reported on the IO dispatcher when
 * param is set.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.http.ApiPostBean
import com.galleza.soulmatch.track.PostLikeClickTrack
import com.galleza.soulmatch.track.PostPageLikeClickTrack
import com.galleza.windmoon.PostApi
import com.galleza.windmoon.attach
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PostLikeClickListener(private val activity: TimelinePostActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // Captured before the request because the success callbacks flip likeStatus, so the
            // click event and the report below use the pre-click state.
            val wasLiked = activity.bean.likeStatus == 1
            if (wasLiked) {
                activity.requestApi(PostApi::class.java, { unlikePost(ApiPostBean(activity.bean.postId, activity.bean.uid)) }, {
                    // The count is adjusted locally, not refetched: 5 likes becomes 4 and the
                    // label shows 4.
                    activity.bean.likeCount--
                    activity.bean.likeStatus = 0
                    activity.findViewById<TextView>(R.id.like_count).text = "${activity.bean.likeCount}"
                    activity.findViewById<ImageView>(R.id.like_icon).setImageResource(R.mipmap.icon_timeline_like_unselected)
                    PostPageLikeClickTrack().apply {
                        bind(activity.post)
                        // result is 2 for an unlike and 1 for a like in the other branch.
                        result = 2
                    }.send()
                    activity.needsSave = true
                }, { })
            } else {
                activity.requestApi(PostApi::class.java, {
                    likePost(ApiPostBean(activity.bean.postId, activity.bean.uid))
                }, {
                    activity.bean.likeCount++
                    activity.bean.likeStatus = 1
                    activity.findViewById<TextView>(R.id.like_count).text = "${activity.bean.likeCount}"
                    activity.findViewById<ImageView>(R.id.like_icon).setImageResource(R.mipmap.icon_timeline_like_selected)
                    PostPageLikeClickTrack().apply {
                        bind(activity.post)
                        result = 1
                    }.send()
                    activity.needsSave = true
                }, { })
            }
            // Sent only for likes, right after the request call and not gated on its success.
            if (!wasLiked) PostLikeClickTrack("dynaDetails").apply {
                bind(activity.post)
            }.send()
            activity.param?.let {
                val scope = GlobalScope
                scope.launch(Dispatchers.IO) {
                    // Any exception from reportPostBehavior is caught and ignored.
                    try {
                        if (wasLiked)
                            reportPostBehavior(it, "unlike")
                        else
                            reportPostBehavior(it, "like")
                    } catch (e: Exception) {
                    }
                    // Back on the main thread; nothing is done with the report's outcome.
                    scope.launch(Dispatchers.Main) {
                    }
                }
            }
        }.attach(view)
    }
}
