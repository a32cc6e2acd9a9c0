/*
 * Holds activity settings in a singleton; its switches and URLs read from a default
 * ApiQiXiActivityBean until a response replaces it. fetchIfNeeded registers a login observer and
 * requests the settings while no response has arrived, and each later login calls refresh again.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiQiXiActivityBean

object QiXiActivityManager {

    /**
     * Set in the response callback rather than when the request starts, so calls made before a
     * reply arrives request again.
     */
    private var fetched = false

    private var activityBean: ApiQiXiActivityBean = ApiQiXiActivityBean()

    /**
     * Until a response has arrived, registers for login events and requests the activity config.
     */
    fun fetchIfNeeded() {
        if (fetched.not()) {
            LoginManager.getInstance().addObserver(loginListener)
            refresh()
        }
    }

    fun refresh() {
        ApiClient.request(
            ActivityApi::class.java,
            call = { it.getQiXiActivity() },
            jsonCall = { result ->
                fetched = true
                result.result?.let {
                    activityBean = it
                }
            })
    }

    val isImChatOpen: Boolean
        get() = activityBean.imChatOpen == 1

    val isVideoCallOpen: Boolean
        get() = activityBean.videoCallOpen == 1

    val imActivityUrl: String
        get() = activityBean.imActivityUrl

    val videoCallActivityUrl: String
        get() = activityBean.videoCallActivityUrl

    private val loginListener = object : LoginObserver() {
        override fun afterLogin() {
            AppLogger.debug("QiXiActivityManager, afterLogin, refresh")
            refresh()
        }
    }
}
