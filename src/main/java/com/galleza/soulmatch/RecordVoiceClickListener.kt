/*
 * Opens the recording dialog on click unless the activity's current adapter already holds five or
 * more items, in which case it toasts the limit instead. Throttled clicks are dropped. The check
 * runs in a main-dispatcher coroutine bound to the view.
 */
package com.galleza.soulmatch

import android.view.View

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.showToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecordVoiceClickListener(private val activity: DateVoiceManagerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(16605)
        if (v.shouldThrottle()) {
            MethodTrace.exit(16605)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(19751)
            // The limit follows the adapter's itemCount, so with five entries listed the dialog is
            // not opened.
            if (activity.currentAdapter().itemCount >= 5) {
                "最多录制5条语音搭讪哦~".showToast()
            } else {
                RecordDateVoiceDialog(activity) {
                    MethodTrace.enter(20227)
                    // The dialog passes a Boolean, and the voice list is reloaded only when it is
                    // true.
                    if (it) {
                        activity.loadVoiceData()
                    }
                    MethodTrace.exit(20227)
                }.show()
            }
            MethodTrace.exit(19751)
        }
        job.bindToView(v)
        MethodTrace.exit(16605)
    }
}
