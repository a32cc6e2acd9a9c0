/*
 * Opens a send box message's link in a web activity when its link view is tapped. onClick drops
 * throttled taps. Otherwise it launches a main-thread job that opens boxSendContent.senderLink
 * with the holder's context, and ties that job to the view.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.view.View

import com.galleza.soulmatch.bean.IMBoxSendContent
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ClickHelper
import com.galleza.windmoon.TraceLog
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SendBoxLinkClickListener(
    val holder: IMOutgoingSendBoxVH,
    val boxSendContent: IMBoxSendContent,
) : View.OnClickListener {

    override fun onClick(v: View) {
        TraceLog.begin(18011)
        if (ClickGuard.shouldThrottle(v)) {
            TraceLog.end(18011)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            TraceLog.begin(19176)
            // The context is read from the holder's item view when the job runs, not when the
            // listener was created.
            InKeWebActivity.openLink(holder.itemView.context, WebKitParam(boxSendContent.senderLink, true))
            TraceLog.end(19176)
        }
        ClickHelper.bindJob(job, v)
        TraceLog.end(18011)
    }
}
