/*
 * Opens the page at the R.string.url_on_screen address in InKeWebActivity when the view is
 * clicked. A throttled click returns at once. Otherwise a coroutine on the main dispatcher builds
 * a WebKitParam with long clicks disabled and opens it from the screen view's context. The
 * launched job is then passed with the clicked view to ViewClickHelpers.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Opens the on-screen URL page when clicked.
 */
class OnScreenUrlClickListener(private val screenView: PublicScreenView) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(6927)
        if (ClickThrottle.shouldThrottle(view)) {
            // Exit is traced here too so the enter above is matched on the throttled path.
            MethodTrace.exit(6927)
            return
        }
        val launch = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(5706)
            val webKitParam = WebKitParam(GlobalContext.getString(R.string.url_on_screen), true)
            // Set before openLinkNoLimit so the page opens with long clicks already off.
            webKitParam.canLongClick = false
            InKeWebActivity.openLinkNoLimit(screenView.context, webKitParam)
            MethodTrace.exit(5706)
        }
        ViewClickHelpers.`K0$XI`(launch, view)
        MethodTrace.exit(6927)
    }

}
