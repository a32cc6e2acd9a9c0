/*
 * Share button handler: once ClickGuard lets a click through, it calls dialog.doShare with
 * ShareTarget.WEIXIN_MONMENT inside a main-thread coroutine.
 */
package com.quavatro.ingkee.common.widget.view

import android.view.View
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.share.core.ShareTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 微信分享按钮点击事件
 */
class WeixinShareClickListener(private val dialog:SoulmatchShareDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(2930)
        if (ClickGuard.shouldThrottle(view)) {
            MethodTracer.exit(2930)
            return
        }
        // The coroutine runs on Dispatchers.Main, so doShare is called on the UI thread.
        val job=GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(2125)
            dialog.doShare(ShareTarget.WEIXIN_MONMENT)
            MethodTracer.exit(2125)
        }
        // The job is bound to the clicked view, not to the dialog as in QRConfigFailureHandler.
        JobBinder.attachNodeHost(job, view)
        MethodTracer.exit(2930)
    }
}
