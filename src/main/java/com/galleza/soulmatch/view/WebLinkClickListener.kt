/*
 * Shows the url_on_screen web page when the public screen view's link is tapped, unless the view
 * throttles the tap. The page opens from a coroutine on the main dispatcher whose job is attached
 * to the tapped view.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Link: OnClickListener
 */
class WebLinkClickListener(private val outer: PublicScreenView) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTrace.enter(6156)
        if (view.shouldThrottle()) {
            MethodTrace.exit(6156)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(5766)
            val util = WebKitParam(GlobalContext.getString(R.string.url_on_screen), true)
            util.canLongClick = false
            // The screen view's context, not the application's, starts the web activity.
            InKeWebActivity.openLinkNoLimit(outer.context, util)
            MethodTrace.exit(5766)
        }.attachNodeHost(view)
        MethodTrace.exit(6156)
    }
}
