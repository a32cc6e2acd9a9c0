/*
 * Opens the edit screen for the logged-in user when the bound view is clicked, ignoring clicks
 * that ClickThrottle rejects.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserInfoFragmentClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(18338)
        // A throttled click returns early but still exits the trace, keeping enter and exit
        // paired.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(18338)
            return
        }
        // The screen starts from a main-dispatcher coroutine, using the clicked view's context.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(8148)
            val context = v.context
            UserInfoEditActivity.Builder(context, LoggedInUser.K0().`K0$XI`()).start()
            MethodTrace.exit(8148)
        }
        // Ties the launched job to the clicked view
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(18338)
    }
}
