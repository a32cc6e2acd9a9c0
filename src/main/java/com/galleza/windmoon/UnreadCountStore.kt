package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.http.ApiIntimacyUnreadParam

/** The unread counts that the message page's tabs show. */
object UnreadCountStore {
    /** Unread messages of the stored conversations. */
    val unreadBadge = MutableLiveData(0)

    /** Unread conversations of the intimacy list, as the server counts them. */
    val intimacyUnreadCount = MutableLiveData(0)

    fun loadIntimacyUnreadCount() {
        request(MessageApi::class.java, { getIntimacyUnreadTotal(ApiIntimacyUnreadParam()) }, onSuccess = { result ->
            intimacyUnreadCount.postValue(result.data?.total ?: 0)
        })
    }
}
