/*
 * Forwards a tap to dialog.handleActionClick and skips it when ClickThrottle.shouldThrottle
 * reports the view as throttled. The call runs in a coroutine on the main dispatcher, and the
 * launched job is passed to attachNodeHost with the clicked view.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ViewClickListener(private val dialog: FamilyGroupChatMemberListDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(7099)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(7099)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(7243)
            dialog.handleActionClick()
            MethodTrace.exit(7243)
        }.attachNodeHost(v)
        MethodTrace.exit(7099)
    }
}
