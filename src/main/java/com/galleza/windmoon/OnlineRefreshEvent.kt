package com.galleza.windmoon

/** Posted (0) each time the recent-online list reloads its first page. */
object OnlineRefreshEvent {
    val value = AppLiveData<Int>()
}
