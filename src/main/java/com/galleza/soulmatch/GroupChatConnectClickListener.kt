/*
 * A click listener that drops throttled clicks and otherwise calls the activity's connectSuccess
 * in a GlobalScope coroutine on the main thread. The launched job is then passed, with the clicked
 * view, to ViewClickHelpers.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon._boot_trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 点击后在主线程调用 connectSuccess。
 */
class GroupChatConnectClickListener(private val activity: GroupChatActivity) : View.OnClickListener {
    /** 过滤重复点击，然后调用 connectSuccess。 */
    override fun onClick(it: View) {
        _boot_trace.enter(5139)
        // A throttled click returns early, closing the trace first so enter and exit stay paired.
        if (ClickGuard.shouldThrottle(it)) {
            _boot_trace.exit(5139)
            return
        }
        // The body is dispatched to the main thread rather than run inline inside onClick.
        val job = GlobalScope.launch(Dispatchers.Main) {
            _boot_trace.enter(19347)
            activity.connectSuccess()
            _boot_trace.exit(19347)
        }
        ViewClickHelpers.`K0$XI`(job, it)
        _boot_trace.exit(5139)
    }
}
