/*
 * Closes the member-list dialog on a click that shouldThrottle lets through. The dismiss runs in a
 * main-dispatcher coroutine, and its job is passed to attachNodeHost with the clicked view.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class DismissClickListener(
    private val dialog: FamilyGroupChatMemberListDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTracer.enter(5466)
        // The early return still calls MethodTracer.exit, so every enter has a matching exit.
        if (shouldThrottle(view)) {
            MethodTracer.exit(5466)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(6008)
            dialog.dismiss()
            MethodTracer.exit(6008)
        }.attachNodeHost(view)
        MethodTracer.exit(5466)
    }
}
