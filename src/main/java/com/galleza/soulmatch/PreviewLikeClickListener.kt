/*
 * Toggles the like state of the fragment's current post on click. It reads the state at tap time
 * and sends a like or unlike request through PostApi. On success it flips the count and status on
 * currentData, refreshes the button and passes the post to the view model's glue. Error code 1100
 * is treated as already liked. A tracking event is sent only for likes.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.http.ApiPostBean
import com.galleza.soulmatch.track.PostPreviewPictureLikeClickTrack
import com.galleza.windmoon.PostApi
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 点赞按钮监听
 */
internal class PreviewLikeClickListener(
        private val fragment: TimelinePreviewFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return

        GlobalScope.launch(Dispatchers.Main) {
            // Captured once, so the request choice, the success update and the tracking all follow
            // the state seen at tap time; likeStatus 1 means liked.
            val currentIsLike = fragment.currentData.likeStatus == 1

            // 网络请求成功即点赞/取消点赞成功
            fragment.requestApi(PostApi::class.java, {
                // 执行具体操作
                if (!currentIsLike) {
                    likePost(ApiPostBean(fragment.currentData.postId, fragment.currentData.uid))
                } else {
                    unlikePost(ApiPostBean(fragment.currentData.postId, fragment.currentData.uid))
                }
            }, {
                fragment.currentData.run {
                    // Example: likeNum 5 with likeStatus 1 becomes 4 and 0, and likeNum 5 with
                    // likeStatus 0 becomes 6 and 1.
                    if (currentIsLike) {
                        // 状态 1 点赞 0 取消赞
                        likeNum--
                        likeStatus = 0
                    } else {
                        likeNum++
                        likeStatus = 1
                    }
                }
                fragment.updateLikeButton(fragment.currentData.likeNum, fragment.currentData.likeStatus)
                fragment.viewModel.glue.handleTimeline(fragment.currentData)
            }, { result ->
                // 错误码 1100 时同步为已点赞状态
                if (result.errorCode == 1100) {
                    fragment.currentData.run {
                        likeNum++
                        likeStatus = 1
                    }
                    fragment.updateLikeButton(fragment.currentData.likeNum, fragment.currentData.likeStatus)
                    fragment.viewModel.glue.handleTimeline(fragment.currentData)
                }
            })

            if (!currentIsLike) {
                PostPreviewPictureLikeClickTrack(UserManager.ins().uid, fragment.viewModel.userId, System.currentTimeMillis(), fragment.currentData.postId).send()
            }
        }.bindTo(v)
    }
}
