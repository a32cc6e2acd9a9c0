/*
 * Searches users by keyword over HTTP and returns a ResultLiveData at once, which is filled
 * asynchronously. A response that is not successful or has no data posts null and goes no further.
 * Otherwise each SearchUser is mapped to a UserModel through toModel, and a SearchResult is posted
 * with the items, a refresh flag, a has-more flag and the keyword. Stream errors go to a
 * DefaultSubscriber labelled with the search arguments.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.search.SearchResult
import com.galleza.soulmatch.search.SearchUser
import com.galleza.soulmatch.search.SearchUserParam
import com.galleza.soulmatch.search.SearchUserResponse
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.network.http.DefaultSubscriber

fun searchUsers(word: String, start: Int = 0, count: Int = 50): ResultLiveData<SearchResult> {
    MethodTrace.enter(19871)
    val result: ResultLiveData<SearchResult> = ResultLiveData()
    val param = SearchUserParam().apply {
        keyword = word
        // A negative start is sent as 0.
        this.start = if (start < 0) {
            0
        } else {
            start
        }
        this.count = count
    }
    HttpRequest.get(param,
        ResponseWrapper(
            SearchUserResponse::class.java
        ), null, 0.toByte())
        .filter {
            MethodTrace.enter(20040)
            MethodTrace.enter(20042)
            // Failed or empty responses clear the result and stop here
            val valid = if (it.isSuccess && it.data != null) {
                true
            } else {
                result.postValue(null)
                false
            }
            MethodTrace.exit(20042)
            MethodTrace.exit(20040)
            valid
        }
        .doOnNext {
            MethodTrace.enter(19974)
            MethodTrace.enter(19978)
            val data = it.data
            // A null users list is treated as an empty page.
            val users = data.users ?: listOf()
            var items = ArrayList<UserModel>(users.size)
            users.forEach {
                items.add(it.user.toModel())
            }
            // For example, total 120 with start 50 and 50 items gives 120 > 100, so more is true.
            // refresh is true only when start is 0 or below.
            var more = data.total > (start + items.size)
            var refresh = start <= 0
            result.postValue(SearchResult(items, refresh, more, word))
            MethodTrace.exit(19978)
            MethodTrace.exit(19974)
        }
        .subscribe(DefaultSubscriber("search user error.$word, $start, $count"))
    MethodTrace.exit(19871)
    return result
}

/**
 * Only these six fields are copied, so every other UserModel field keeps its default.
 */
fun SearchUser.toModel(): UserModel {
    MethodTrace.enter(19873)
    val model = UserModel().apply {
        id = this@toModel.id
        nick = this@toModel.nick
        portrait = this@toModel.portrait
        gender = this@toModel.gender
        birth = this@toModel.birth
        description = this@toModel.description
    }
    MethodTrace.exit(19873)
    return model
}
