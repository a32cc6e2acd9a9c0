/*
 * Handles clicks on the invite row by dropping clicks the throttle rejects, and otherwise
 * launching a main-thread coroutine that opens the share dialog and passing that job to
 * attachNodeHost with the view.
 */
package com.galleza.soulmatch.family.details

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class InviteItemClickListener(
    private val activity: FamilyDetailActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(4103)
        if (ClickThrottle.shouldThrottle(view)) {
            // Exit is recorded before the early return so each trace enter stays paired.
            MethodTracer.exit(4103)
            return
        }
        GlobalScope.launch(Dispatchers.Main) { openShareDialog(activity) }.attachNodeHost(view)
        MethodTracer.exit(4103)
    }
}
