/*
 * Handles a click on the charge entry by opening the user charge screen. A throttled click returns
 * early; otherwise a main-dispatcher coroutine starts the screen from the clicked view's context,
 * and the job is attached to the view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.user.charge.UserChargeActivity
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MinePageFragmentCharge : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(7425)
        // A throttled click is dropped, but exit still runs so that each enter has a matching
        // exit.
        if (view.shouldThrottle()) {
            MethodTrace.exit(7425)
            return
        }
        //充值页面
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(18136)
            val context = view.context
            UserChargeActivity.Builder(context).start("1")
            MethodTrace.exit(18136)
        }.attachNodeHost(view)
        MethodTrace.exit(7425)
    }
}
