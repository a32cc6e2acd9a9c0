package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostBean
import com.galleza.windmoon.PostService

/**
 * Builds the request from the post id and uid of the activity's current bean.
 */
internal suspend fun PostService.requestPostLike(activity: TimelinePostActivity) =
        fetchProblem(ApiPostBean(activity.bean.postId, activity.bean.uid))
