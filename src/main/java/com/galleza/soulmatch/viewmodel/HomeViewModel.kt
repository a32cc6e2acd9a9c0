package com.galleza.soulmatch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galleza.soulmatch.http.AccessTimeBean
import com.galleza.windmoon.AccessApi
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.SignApi
import com.galleza.windmoon.UserManager

/**
 * State HomeActivity shares with its tab pages: the daily-task tip and the who-visited-me count
 * of the mine tab, the moments notify badge and the date tab's cool-down.
 */
class HomeViewModel : ViewModel() {

    private val didDailyTask = MutableLiveData<Boolean>()
    private val watchMeNum = MutableLiveData<AccessTimeBean>()

    /** Posts true whenever [postUnreadNum] or [postFollow] changed. */
    val postUnreadChange = MutableLiveData<Boolean>()
    var postUnreadNum = 0
        private set
    var postFollow = false
        private set

    fun getDidDailyTaskLiveData(): LiveData<Boolean> = didDailyTask

    /** False until the sign status says today is signed. */
    fun getDidDailyTask(): Boolean = didDailyTask.value ?: false

    fun getWatchMeNumLiveData(): MutableLiveData<AccessTimeBean> = watchMeNum

    fun setDateUtilInCD(inCD: Boolean) {
        dateUtilInCD.postValue(inCD)
    }

    /** True while the date tab's broadcast is cooling down. */
    val dateUtilInCD = MutableLiveData<Boolean>()

    fun clearPostNum() {
        postUnreadNum = 0
        postUnreadChange.postValue(true)
    }

    fun clearPostFollow() {
        postFollow = false
        postUnreadChange.postValue(true)
    }

    /** Asks the server whether today's sign-in is done and how many users visited me. */
    fun refresh() {
        ApiRequester.request(SignApi::class.java, { it.getSignStatus() }, { result ->
            result.data?.let { didDailyTask.postValue(it.todaySign()) }
        }, scope = viewModelScope)
        ApiRequester.request(AccessApi::class.java, { it.getAccessTimes(UserManager.ins().uid) }, { result ->
            result.data?.let { watchMeNum.postValue(it) }
        }, scope = viewModelScope)
    }
}
