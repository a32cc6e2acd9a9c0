/*
 * Searches for a user by uid and returns the holder at once; the holder is filled later, when the
 * response arrives.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.discover.SearchUserWithUidParam
import com.galleza.soulmatch.discover.SearchUserWithUidResponse
import com.galleza.soulmatch.discover.SimpleUser
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.functions.Action1

fun searchUser(uid: String): ValueLiveData<SimpleUser?> {
    MethodTrace.enter(10982)
    val result = ValueLiveData<SimpleUser?>()
    val searchParam = SearchUserWithUidParam()
    searchParam.keyword = uid
    // The request starts only when subscribe is called below.
    RequestSender.sendListRequest(searchParam,
                    ResponseWrapper<SearchUserWithUidResponse>(SearchUserWithUidResponse::class.java),
                    null, 0.toByte())
            .doOnNext(object : Action1<ResponseWrapper<SearchUserWithUidResponse>> {
                override fun call(resp: ResponseWrapper<SearchUserWithUidResponse>) {
                    MethodTrace.enter(10961)
                    // A failed response, missing data and an empty user list all post null, so a
                    // delivered response always yields exactly one value.
                    if (resp.success) {
                        if (resp.data != null && !resp.data.users.isEmpty()) {
                            // When several users match, only the first one is used.
                            val user = resp.data.users[0]
                            result.postValue(user.user)
                        } else {
                            result.postValue(null)
                        }
                    } else {
                        result.postValue(null)
                    }
                    MethodTrace.exit(10961)
                }
            }).subscribe(DefaultSubscriber<ResponseWrapper<SearchUserWithUidResponse>>("search user error." + uid))
    MethodTrace.exit(10982)
    return result
}
