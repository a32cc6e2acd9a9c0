/*
 * Sends a like for this page's post, built from its post id and its author's uid.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostBean
import com.galleza.windmoon.PostApi

internal suspend fun PostApi.requestPostLike(activity: TimelinePostActivity) =
        likePost(ApiPostBean(activity.bean.postId, activity.bean.uid))
