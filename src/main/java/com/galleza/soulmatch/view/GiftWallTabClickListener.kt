/*
 * Handles taps on the gift wall tab. Throttled taps return at once; any other tap launches
 * showGiftWallTab on the main dispatcher with this listener and the tapped view. The job is then
 * passed to ViewClickHelpers.`K0$XI` together with that view.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftWallTabClickListener(
    internal val outerView: GroupChatGiftWallView
) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTrace.enter(7244)
        if (ClickThrottle.shouldThrottle(view)) {
            // Exit is traced here as well, so each traced enter still gets its exit on the early
            // return.
            MethodTrace.exit(7244)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            showGiftWallTab(this@GiftWallTabClickListener, view)
        }
        ViewClickHelpers.`K0$XI`(job, view)
        MethodTrace.exit(7244)
    }
}
