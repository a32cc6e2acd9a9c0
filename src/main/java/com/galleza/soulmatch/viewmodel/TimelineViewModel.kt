/*
 * Fetches recommended and followed timeline posts from TimelineService and hands them to callbacks
 * from the caller instead of LiveData. Both loaders copy the response's hideFamily flag onto every
 * post before the callback runs. Only the follow loader keeps state: nextFollowVersion holds the
 * version id for the next follow request, which the caller passes back into loadFollowData.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.http.ApiPostList
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.TimelineService
import com.galleza.windmoon.launchRequest

/**
 * ClassName    TimelineViewModel
 */
class TimelineViewModel : BaseViewModel() {

    /**
     * Keeps its previous value when a follow result or its data is null, so the next request
     * reuses the same version id.
     */
    var nextFollowVersion = 0L

    /**
     * @param loadCallback callback for the loaded posts, an empty list when nothing was loaded
     */
    fun loadRecommendData(loadCallback: (List<TimelinePost>) -> Unit) {
        MethodTrace.enter(17344)
        launchRequest(
            TimelineService::class.java,
            request = {
                loadRecommendList()
            },
            onComplete = {
                val newData = it?.data
                if (newData != null) {
                    newData.list.forEach { post ->
                        // Copy the list's hide flag onto each post.
                        post.hideFamily = newData.hideFamily
                    }
                    loadCallback.invoke(newData.list)
                } else {
                    loadCallback.invoke(emptyList())
                }
            }
        )
        MethodTrace.exit(17344)
    }

    /**
     * @param loadCallback callback for data when loadData success
     */
    fun loadFollowData(versionId: Long, loadCallback: (ApiResult<ApiPostList>) -> Unit) {
        MethodTrace.enter(17346)
        launchRequest(
            TimelineService::class.java,
            request = {
                loadFollowList(versionId)
            },
            onComplete = {
                if (it != null) {
                    // Unlike loadRecommendData, a null result or null data skips the callback
                    // entirely, so the caller gets no call at all rather than an empty list.
                    val newData = it.data
                    if (newData != null) {
                        newData.list.forEach { post ->
                            // Copy the list's hide flag onto each post.
                            post.hideFamily = newData.hideFamily
                        }
                        loadCallback.invoke(it)
                    }
                }
                nextFollowVersion = it?.data?.nextVersionId ?: nextFollowVersion
            }
        )
        MethodTrace.exit(17346)
    }
}
