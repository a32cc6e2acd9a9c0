/*
 * A click listener that closes the group chat activity unless ClickGuard throttles the click.
 * finish is called from a GlobalScope coroutine on the main thread, and the launched job is handed
 * with the view to ViewClickHelpers.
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
 * 点击后关闭群聊页面。
 */
class GroupChatFinishClickListener(val activity: GroupChatActivity) :
    View.OnClickListener {
    /** 过滤重复点击，然后关闭页面。 */
    override fun onClick(v: View) {
        _boot_trace.enter(4910)
        // On a throttled click the trace is closed before returning, and the activity stays open.
        if (ClickGuard.shouldThrottle(v)) {
            _boot_trace.exit(4910)
            return
        }
        // finish is dispatched to the main thread, so it runs after onClick has returned.
        val job = GlobalScope.launch(Dispatchers.Main) {
            _boot_trace.enter(16586)
            activity.finish()
            _boot_trace.exit(16586)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        _boot_trace.exit(4910)
    }
}
