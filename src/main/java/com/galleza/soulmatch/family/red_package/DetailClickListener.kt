/*
 * Asks the dialog for its detail when clicked, passing the dialog's own showDetailWithTrans as the
 * callback; a throttled click returns early after a matching trace exit.
 */
package com.galleza.soulmatch.family.red_package

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DetailClickListener(
    private val dialog: RedPackageOpenDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(3624)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(3624)
            return
        }
        // The request runs in a separate main-dispatcher coroutine, and its Job is handed to
        // attachNodeHost together with the clicked view.
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3521)
            dialog.reqDetail(dialog::showDetailWithTrans)
            MethodTrace.exit(3521)
        }.attachNodeHost(v)
        MethodTrace.exit(3624)
    }
}
