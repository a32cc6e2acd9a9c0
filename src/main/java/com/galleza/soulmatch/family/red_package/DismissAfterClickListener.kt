/*
 * Dismisses the dialog on click, except when ClickThrottle.shouldThrottle reports true for the
 * view; in that case it only records the trace exit and returns.
 */
package com.galleza.soulmatch.family.red_package

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DismissAfterClickListener(
    private val dialog: RedPackageOpenDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(3541)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(3541)
            return
        }
        // Dismissal is launched as a main-dispatcher coroutine rather than being called directly
        // inside onClick.
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3544)
            dialog.dismiss()
            MethodTrace.exit(3544)
        }.attachNodeHost(v)
        MethodTrace.exit(3541)
    }
}
