/*
 * Opens the customer-service help page in the in-app web view when a view is clicked, dropping
 * clicks that shouldThrottle rejects. The page is opened in a main-dispatcher coroutine bound to
 * the clicked view through attachNodeHost.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.Privacy
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.resString
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CustomerServiceClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        Privacy.faster(11617)
        // The early return still calls fasterEnd with the same id, so each faster call stays
        // paired.
        if (v.shouldThrottle()) {
            Privacy.fasterEnd(11617)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            Privacy.faster(19695)
            val param = WebKitParam(R.string.url_help_kefu.resString(), true)
            // Long-press is turned off for this page, and it opens through openLinkNoLimit rather
            // than openLink.
            param.canLongClick = false
            InKeWebActivity.openLinkNoLimit(v!!.context, param)
            Privacy.fasterEnd(19695)
        }.attachNodeHost(v!!)
        Privacy.fasterEnd(11617)
    }

}
