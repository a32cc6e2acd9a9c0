/*
 * Handles taps on the current user's own avatar in the chat screen. Past the click throttle, a
 * main-thread coroutine logs the click and hides the panel and keyboard. A coroutine in the
 * activity's lifecycle scope then waits and opens UserInfoActivity for the id returned by
 * LoggedInUser. The outer job is passed to ViewClickHelpers together with the tapped view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.LifecycleScopes
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyAvatarClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(23136)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(23136)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(12478)
            AppLogger.log(LogFormatter.formatLogMessage("onMyUserAvatarClick(): $v"))
            activity.hidePanelAndKeyboard()
            // Opens the current user's profile once the panel and keyboard are hidden
            LifecycleScopes.of(activity).launch {
                MethodTracer.enter(21072)
                // This inner coroutine is launched only after hidePanelAndKeyboard has returned,
                // so the 100 ms wait counts from the moment the panel is hidden.
                delay(100)
                val sessionId = LoggedInUser.K0().`K0$XI`()
                UserInfoActivity.Builder(activity, sessionId)
                    .start()
                MethodTracer.exit(21072)
            }
            MethodTracer.exit(12478)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTracer.exit(23136)
    }
}
