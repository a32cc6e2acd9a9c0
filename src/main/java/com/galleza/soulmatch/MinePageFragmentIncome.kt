/*
 * Handles a click on the income entry by opening a web page. A throttle check runs first. The URL
 * is read from a string resource and passed, wrapped in WebKitParam, to InKeWebActivity inside a
 * main-dispatcher coroutine attached to the view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.getString
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MinePageFragmentIncome : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(2950)
        // A throttled click returns here without reading the URL resource, and exit still runs.
        if (view.shouldThrottle()) {
            MethodTrace.exit(2950)
            return
        }

        //收益页面
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(20350)
            InKeWebActivity.openLink(
                view.context,
                WebKitParam(
                    R.string.url_incoming.getString(),
                    true
                )
            )
            MethodTrace.exit(20350)
        }.attachNodeHost(view)
        MethodTrace.exit(2950)
    }
}
