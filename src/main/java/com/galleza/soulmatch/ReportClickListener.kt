/*
 * Opens the fragment's block/report action menu from a main-thread coroutine once the view's
 * throttle check passes.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReportClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // If findBlockReport returns null, the click does nothing.
            fragment.findBlockReport()?.showActionMenu()
        }.bindTo(v)
    }
}
