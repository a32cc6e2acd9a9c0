/*
 * Handles a click on a view by launching, on the main dispatcher, a coroutine that runs
 * ChatOpenCoroutine for the fragment and the clicked view. If ClickThrottle.shouldThrottle reports
 * the click, nothing is launched.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ExecutorUtils
import com.galleza.windmoon.ViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatOpenClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        ExecutorUtils.enter(22422)
        if (!ClickThrottle.shouldThrottle(v)) {
            val launch = GlobalScope.launch(Dispatchers.Main) {
                ChatOpenCoroutine(
                    fragment,
                    v
                ).run()
            }
            // The launched Job and the view are passed to attachNodeHost only on the path where a
            // launch happened.
            ViewHelper.attachNodeHost(
                launch,
                v
            )
        }
        ExecutorUtils.exit(22422)
    }
}
