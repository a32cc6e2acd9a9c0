/*
 * A click handler that ignores throttled taps, hides the activity's panel and keyboard on the main
 * thread, then opens the target user's profile screen.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.attachNodeHost
import androidx.lifecycle.lifecycleScope
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 点击后收起面板和键盘，并打开用户资料界面
 */
class OpenUserInfoClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return
        val job = GlobalScope.launch(Dispatchers.Main) {
            activity.hidePanelAndKeyboard()
            activity.lifecycleScope.launch {
                // The profile screen starts 100 ms after hiding. Because it runs in
                // lifecycleScope, it is cancelled if the activity's lifecycle ends first.
                delay(100)
                UserInfoActivity.Builder(activity, activity.targetUserId)
                    .start()
            }
        }
        job.attachNodeHost(view)
    }
}
