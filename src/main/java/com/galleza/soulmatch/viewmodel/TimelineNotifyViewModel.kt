/*
 * Loads timeline notices one page at a time from TimelineNoticeService and publishes each page
 * through notifyList. refresh resets the cursor to 0, then loadData sends nextPageId. A successful
 * response stores the next cursor and hasMore for the following call.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.TimelineNotifyBean
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PostableLiveData
import com.galleza.soulmatch.http.TimelineNoticeService
import com.galleza.windmoon.launchRequest

/**
 * ClassName    TimelineNotifyViewModel
 */
class TimelineNotifyViewModel  : BaseViewModel() {

    var nextPageId = 0
    var hasMore = false

    val notifyList = PostableLiveData<List<TimelineNotifyBean>>()

    val netWorkError = PostableLiveData<Boolean>()

    fun refresh(){
        MethodTrace.enter(16927)
        nextPageId = 0
        loadData()
        MethodTrace.exit(16927)
    }

    fun loadData(){
        MethodTrace.enter(16928)
        // Any error posts an empty list. netWorkError gets true only when the completion value is
        // null. A response without data resets the cursor to 0.
        launchRequest(
            TimelineNoticeService::class.java,
            request = {
                loadNoticeList(nextPageId)
            },
            onSuccess = {
                nextPageId = it.data?.nextSeqId ?: 0
                hasMore = it.data?.hasMore() ?: false
                notifyList.postValue(it.data?.msgs ?: emptyList())
            },
            onError = {
                notifyList.postValue(emptyList())
            },
            onComplete = {
                netWorkError.postValue(it == null)
            }
        )
        MethodTrace.exit(16928)
    }
}
