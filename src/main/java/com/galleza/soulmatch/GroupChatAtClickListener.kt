package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.view.GroupChatAtListDialog
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ScopeProvider
import com.galleza.windmoon._boot_trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 点击 @ 按钮的监听。
 */
class GroupChatAtClickListener(private val activity: GroupChatActivity) : View.OnClickListener {
    /** 隐藏 @ 提示布局，延迟 300 毫秒后打开 @ 列表弹窗。 */
    override fun onClick(v: View) {
        _boot_trace.enter(2928)
        if (ClickGuard.shouldThrottle(v)) {
            _boot_trace.exit(2928)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            _boot_trace.enter(11651)
            // INVISIBLE keeps the hint layout's space, and it is hidden before the input panels close
            // runs.
            activity.findViewById<FrameLayout>(R.id.groupChatAtLayout).apply {
                visibility = View.INVISIBLE
            }
            activity.resetSoftInputPanel()
            // The delayed dialog is launched in the scope ScopeProvider gives for this activity,
            // separate from the click job.
            ScopeProvider.scopeOf(activity).launch(Dispatchers.Main) {
                _boot_trace.enter(19416)
                // Waits 300 ms after hiding the hint before showing the dialog.
                delay(300)
                GroupChatAtListDialog(activity, activity) {
                    _boot_trace.enter(8143)
                    // Each choice from the dialog is passed to atAction.
                    activity.atAction(it)
                    _boot_trace.exit(8143)
                }.show()
                _boot_trace.exit(19416)
            }
            _boot_trace.exit(11651)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        _boot_trace.exit(2928)
    }
}
