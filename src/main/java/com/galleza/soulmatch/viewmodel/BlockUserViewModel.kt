/*
 * Loads the blocklist page by page and adds or removes single users through the blacklist API,
 * reporting each outcome by toast, by the shared notify value or by a LiveData made for that call.
 * Each loadList call replaces blockList with the newest page; loadedList keeps growing across
 * pages until a call with start 0 clears it. isBlock answers only from loadedList, so users on
 * pages not yet fetched count as not blocked.
 */
package com.galleza.soulmatch.viewmodel

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.http.ApiUserBlackParam
import com.galleza.soulmatch.http.UserBlackListBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppLiveData
import com.galleza.windmoon.BlacklistApi as UserApiService
import com.galleza.windmoon.ResourceHelper.getString3
import com.galleza.windmoon.postToast
import com.galleza.windmoon.request

class BlockUserViewModel : BaseViewModel() {
    /**
     * Receives BlockNetType ordinals after each load, and 0 after an unblock removes a row from
     * the current page.
     */
    val notify = AppLiveData<Int>()

    private var blockList : MutableList<UserBlackListBean> = emptyList<UserBlackListBean>().toMutableList()
    // Every user loaded since the first page, for isBlock. blockList holds only the latest page,
    // which the list screen appends.
    private val loadedList = mutableListOf<UserBlackListBean>()
    var hasMore = false

    fun loadList(start : Int = 0) {
        request(UserApiService::class.java, {
            apiUserBlacklist(start)
        }, { result ->
            val data = result.data
            val list = data?.user ?: emptyList()
            // 移除多拉的一项
            if (start == 0) {
                loadedList.clear()
            }
            blockList.clear()
            blockList.addAll(list)
            hasMore = false
            // A response of 22 users keeps 21 and sets hasMore; a response of 21 or fewer keeps
            // them all and leaves hasMore false.
            if (list.size > 21) {
                blockList.removeAt(blockList.size - 1)
                hasMore = true
            }
            // Added after the trim, so the dropped extra user is never counted by isBlock.
            loadedList.addAll(blockList)
        }, onResult = { result ->
            if (result.errorCode == 0) {
                notify.postValue(BlockNetType.SUCCESS.ordinal)
                true
            } else {
                notify.postValue(BlockNetType.FAIL.ordinal)
                false
            }
        })
    }

    fun blockUser(userId: Int): LiveData<ApiResult<*>> {
        val liveData = AppLiveData<ApiResult<*>>()
        request(UserApiService::class.java, {
            addToBlacklist(
                ApiUserBlackParam(id = listOf(userId))
            )
        }, {
            // Reloads from start 0, which rebuilds loadedList from the first page only, so isBlock
            // forgets users from later pages.
            loadList()
            postToast(getString3(R.string.block_success))
            liveData.postValue(it)
        }, { result ->
            // 100101: the server message is shown as is
            if (result.errorCode == 100101) {
                postToast(result.errorMsg)
            } else {
                postToast(getString3(R.string.block_fail))
            }
            liveData.postValue(result)
        })
        return liveData
    }

    fun delBlockUser(userId: Int): LiveData<ApiResult<*>> {
        val liveData = AppLiveData<ApiResult<*>>()
        request(UserApiService::class.java, {
            removeFromBlacklist(ApiUserBlackParam(id = listOf(userId)))
        }, {
            var pos = -1
            // pos ends at the last matching index, or stays -1 when the user is not on the current
            // page.
            blockList.forEachIndexed { index, userBlackListBean ->
                if (userBlackListBean.id == userId){
                    pos = index
                }
            }
            // Runs even when pos is -1, so isBlock stops reporting the user.
            loadedList.removeAll { it.id == userId }
            if (pos != -1) {
                blockList.removeAt(pos)
                notify.postValue(0)
            }
            postToast(getString3(R.string.cancel_block_success))
            liveData.postValue(it)
        }, {
            postToast(getString3(R.string.cancel_block_fail))
            liveData.postValue(it)
        })
        return liveData
    }

    /**
     * Returns the list itself, so the next loadList or unblock changes what the caller holds.
     */
    fun takeBlockList() = blockList

    fun isBlock(userId : Int) : Boolean {
        // Linear scan; an empty loadedList gives false.
        for (bean in loadedList) {
            if (bean.id == userId) {
                return true
            }
        }
        return false
    }

}
