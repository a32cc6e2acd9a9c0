package com.galleza.soulmatch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.soulmatch.http.AccessTimeBean
import com.galleza.windmoon.UserRepository

/**
 * State of the mine tab that outlives its views: the who-visited-me count it shows and whether the
 * daily-task tip was already dismissed. Made per fragment over the current user's repository.
 */
class MinePageViewModel(@Suppress("UNUSED_PARAMETER") glue: UserRepository) : ViewModel() {

    val watchMeNumLiveData = MutableLiveData<AccessTimeBean>()

    var didDailyTask = false
}
