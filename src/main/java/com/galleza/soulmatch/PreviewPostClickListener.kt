/*
 * On click, opens the post detail screen for the given timeline entity. It then asks the view
 * model to observe that post, with the fragment as owner, so that later like and comment values
 * are copied back into currentData. Only fields that differ from currentData are written, and each
 * button is redrawn only when its own values change.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toBean
import com.galleza.windmoon.toModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 点击进入帖子详情 监听器
 */
internal class PreviewPostClickListener(
        private val fragment: TimelinePreviewFragment,
        private val entity: UserTimelineEntity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            fragment.viewModel.userInfo.value?.let {
                // A null userInfo value, or a null model from toModel, ends the coroutine: no
                // screen opens and no observer is registered.
                val model = it.toModel() ?: return@launch
                // A null context skips only the start; the observer below is still registered.
                fragment.context?.let { TimelinePostActivity.Starter(it, TimelinePost(entity.toBean(), model)).start() }

                // 更新点赞、评论数和状态
                fragment.viewModel.timeline(
                        fragment,
                        entity.postId,
                        object : DataObserver<UserTimelineEntity> {
                            override fun onChanged(data: UserTimelineEntity?) {
                                data?.let {
                                    // 点赞状态
                                    if (fragment.currentData.likeStatus != it.likeStatus || fragment.currentData.likeNum != it.likeNum) {
                                        fragment.currentData.likeStatus = it.likeStatus
                                        fragment.currentData.likeNum = it.likeNum
                                        fragment.updateLikeButton(fragment.currentData.likeNum, fragment.currentData.likeStatus)
                                    }
                                    // 评论状态
                                    if (fragment.currentData.commentNum != it.commentNum) {
                                        fragment.currentData.commentNum = it.commentNum
                                        fragment.updateCommentButton(fragment.currentData.commentNum)
                                    }
                                }
                            }
                        }
                )
            }
        }.bindTo(v)
    }
}
