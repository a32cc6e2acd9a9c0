/*
 * Closes the dialog when a click passes the throttle check; the logic matches
 * DismissAfterClickListener, but it records different trace numbers.
 */
package com.galleza.soulmatch.family.red_package

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DismissClickListener(
    private val dialog: RedPackageOpenDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(3565)
        // A throttled click ends here, still paired with exit(3565), so the trace stays balanced.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(3565)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3671)
            dialog.dismiss()
            MethodTrace.exit(3671)
        }.attachNodeHost(v)
        MethodTrace.exit(3565)
    }
}
