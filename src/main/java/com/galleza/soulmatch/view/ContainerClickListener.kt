/*
 * Dismisses the bottom sheet when its outer action layout is clicked. The click first passes the
 * shouldThrottle check, then dismiss is launched on the main dispatcher.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.windmoon.installAccessibilityNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContainerClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A throttled click returns before any coroutine starts, so the dialog stays open.
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            dialog.dismiss()
        }.installAccessibilityNodeHost(v!!)
    }
}
