/*
 * Starts the cavalier screen for the profile's user when the cavalier area is tapped, unless
 * ClickThrottle rejects the tap.
 */
package com.galleza.soulmatch

import android.content.Context
import android.view.View
import com.galleza.soulmatch.user.cavalier.CavalierActivity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CavalierClickListener(
    private val observer: CavalierListObserver<*>
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(18114)
        if (!ClickThrottle.shouldThrottle(v)) {
            val locale = Dispatchers.Main
            // Runs on the main dispatcher, so the activity starts from the UI thread. The user id
            // is read from the observer's fragment view model when the coroutine runs, not when
            // the listener is built.
            val launchHost = GlobalScope.launch(locale) {
                MethodTrace.enter(23540)
                val context: Context = v.getContext()
                val userId = observer.fragment.viewModel.userId
                CavalierActivity.CavalierLauncher(context, userId).start()
                MethodTrace.exit(23540)
            }
            ViewClickHelpers.`K0$XI`(launchHost, v)
        }
        MethodTrace.exit(18114)
    }
}
