package com.galleza.soulmatch

import android.content.Context
import com.galleza.soulmatch.bean.TimelineContent
import com.galleza.soulmatch.bean.TimelineImageContent
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.windmoon.AppStatus
import com.galleza.windmoon.RecommendTracker

/* The moments list's ways into the viewer pages, under the names the list calls them by. */

/** Shows a post's pictures, starting at [index]. */
object ImageActivity {
    fun start(context: Context, index: Int, images: List<String>) =
        TimelinePostContentActivity.Launcher(
            context, TimelineContent(images = images.map { TimelineImageContent(it) }, type = 0, text = ""), index
        ).start()
}

/** Plays a post's video. */
object MomentsVideoListActivity {
    fun start(context: Context, post: TimelinePost) = TimelinePostContentActivity.Launcher(context, post.post.content).start()
}

/** The likes and comments on the user's own posts. */
object MessageActivity {
    fun start(context: Context) = TimelineNotifyActivity.Builder(context).start()
}

/** A family's group chat, opened over the page on top. */
object ImFamilyActivity {
    fun startFamily(familyId: Int) {
        val context = AppStatus.activityTracker.topActivity() ?: return
        FamilyGroupChatActivity.launchIfAllowed(context, familyId)
    }
}

/** Reports the posts a moments tab showed to the recommendation service. */
object TimelineTracker {
    fun trackPresent(page: String, keys: List<TimelineFragment.TimelineFeedKey>) = keys.forEach {
        RecommendTracker.instance.reportItemShow(page, it.postId, it.position, it.token, it.expr)
    }
}
