/*
 * Sends the report call for the activity's current post, naming it by the post id and author uid
 * from getBean().
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.PostApi

internal suspend fun TimelinePostActivity.reportPostRequest(reportApi: PostApi): ApiResult<*> {
    return reportApi.reportPost(
        ApiPostBean(
            getBean().postId,
            getBean().uid
        )
    )
}
