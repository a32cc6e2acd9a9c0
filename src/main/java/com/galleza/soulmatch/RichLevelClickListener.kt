/*
 * Opens the rich-level web page when its view is tapped, skipping taps that ClickThrottle flags.
 * The coroutine runs on the main dispatcher and opens the page in InKeWebActivity with the tapped
 * view's context.
 */
package com.galleza.soulmatch

import android.content.Context
import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ResourceHelper
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class RichLevelClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(8233)
        if (!ClickThrottle.shouldThrottle(v)) {
            val locale = Dispatchers.Main
            val launchHost = GlobalScope.launch(locale) {
                MethodTrace.enter(24229)
                val context: Context = v.getContext()
                // The URL is read from the url_user_rich_level string resource each time a tap is
                // accepted, not when the listener is created.
                val webKitParam = WebKitParam(ResourceHelper.getString(R.string.url_user_rich_level), true)
                InKeWebActivity.openLink(context, webKitParam)
                MethodTrace.exit(24229)
            }
            ViewClickHelpers.`K0$XI`(launchHost, v)
        }
        MethodTrace.exit(8233)
    }
}
