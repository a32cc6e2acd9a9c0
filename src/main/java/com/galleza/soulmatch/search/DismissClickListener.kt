/*
 * Click listener that dismisses the search dialog, ignoring any click for which the view's
 * shouldThrottle check returns true.
 */
package com.galleza.soulmatch.search

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DismissClickListener(private val dialog : SearchUserDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(19869)
        if (view.shouldThrottle()) {
            MethodTrace.exit(19869)
            return
        }
        // Dismissal runs in a coroutine on the main dispatcher because Android dialogs must be
        // touched on the UI thread. The returned Job is then passed to attachTo together with the
        // clicked view.
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(20025)
            dialog.dismiss()
            MethodTrace.exit(20025)
        }.attachTo(view)
        MethodTrace.exit(19869)
    }
}
