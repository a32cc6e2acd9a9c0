/*
 * Closes the activity on click, but drops any click for which the view's shouldThrottle returns
 * true.
 */
package com.galleza.soulmatch

import android.view.View

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FinishClickListener(private val activity: DateVoiceManagerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(22734)
        if (v.shouldThrottle()) {
            MethodTrace.exit(22734)
            return
        }
        // finish is not called directly; it is launched on the main dispatcher, and the job is
        // then tied to the clicked view through bindToView.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(9142)
            activity.finish()
            MethodTrace.exit(9142)
        }
        job.bindToView(v)
        MethodTrace.exit(22734)
    }
}
