package com.galleza.windmoon

import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.TimelinePostActivity
import com.galleza.soulmatch.TimelinePostContentActivity
import com.galleza.soulmatch.UserTimelineFragment
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostBean

/** What a row of a user's moments list opens or does: chat, pictures, like, the post page. */
class PostActionHelper(private val fragment: UserTimelineFragment) {

    fun openChat(userId: Int) {
        IMMessageListActivity.Launcher(fragment.requireContext(), userId, from = "UserMoments").start()
    }

    /** The post's pictures (or video) from the [index]th one. */
    fun preview(post: TimelinePostBean, index: Int) {
        TimelinePostContentActivity.Launcher(fragment.requireContext(), post.content, index).start()
    }

    /** Likes the post, or takes the like back; the stored timeline (and so the list) takes the new count. */
    fun like(post: TimelinePostBean) {
        val liked = post.likeStatus == 1
        fragment.requestApi(PostApi::class.java, {
            if (liked) unlikePost(ApiPostBean(post.postId, post.uid)) else likePost(ApiPostBean(post.postId, post.uid))
        }, {
            post.likeStatus = if (liked) 0 else 1
            post.likeCount += if (liked) -1 else 1
            UserRepository.getCurrent().handleTimeline(post.toEntity())
        })
    }

    /** The post page, with the profile's user as its author. */
    fun openDetail(post: TimelinePostBean) {
        val user = fragment.viewModel.userInfo.value ?: return
        TimelinePostActivity.Launcher(fragment.requireContext(), TimelinePost(post, UserModelMapper.toUserModel(user))).start()
    }
}
