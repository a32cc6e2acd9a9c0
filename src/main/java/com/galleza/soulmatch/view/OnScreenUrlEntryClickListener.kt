/*
 * Opens the R.string.url_on_screen page in InKeWebActivity on click, with the same steps as
 * OnScreenUrlClickListener. The throttle check comes first and drops the click, tracing an exit.
 * Otherwise a main-dispatcher coroutine builds a WebKitParam without long clicks and opens it from
 * the screen view's context. The job is passed along with the clicked view to ViewClickHelpers.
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
class OnScreenUrlEntryClickListener(private val screenView: PublicScreenView) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(6004)
        if (ClickThrottle.shouldThrottle(view)) {
            // Matches the enter above so the trace stays balanced when the click is dropped.
            MethodTrace.exit(6004)
            return
        }
        val launch = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(6631)
            val webKitParam = WebKitParam(GlobalContext.getString(R.string.url_on_screen), true)
            // Must be set before the page opens, since the same param object is handed to
            // openLinkNoLimit.
            webKitParam.canLongClick = false
            InKeWebActivity.openLinkNoLimit(screenView.context, webKitParam)
            MethodTrace.exit(6631)
        }
        ViewClickHelpers.`K0$XI`(launch, view)
        MethodTrace.exit(6004)
    }

}
