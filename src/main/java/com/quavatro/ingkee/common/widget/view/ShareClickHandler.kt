/*
 * Click listener that drops clicks ClickGuard marks as throttled; any other click starts a
 * main-thread coroutine, which JobBinder binds to the clicked view.
 */
package com.quavatro.ingkee.common.widget.view

import android.view.View
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 点击事件：防抖后在主线程启动协程，并将协程绑定到被点击的视图
 */
class ShareClickHandler : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(2236)
        if (ClickGuard.shouldThrottle(view)) {
            // The early return still calls exit, so both return paths pair the enter call with an
            // exit.
            MethodTracer.exit(2236)
            return
        }
        val job=GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(2180)
            MethodTracer.exit(2180)
        }
        JobBinder.attachNodeHost(job, view)
        MethodTracer.exit(2236)
    }
}
