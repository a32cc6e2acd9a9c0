/*
 * Handles a tap on the gift wall entry. Unless the tap is throttled, it hides the input panel and
 * keyboard and switches to the group view. Shortly after, it shows the gift wall and hides its
 * tips.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.activityScope
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FamilyGroupChatActivityGiftWallClick(private val activity: FamilyGroupChatActivity) :
    View.OnClickListener {
    override fun onClick(it: View) {
        MethodTracer.enter(24511)
        if (it.shouldThrottle())
            return MethodTracer.exit(24511)
        GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(4948)
            activity.hidePanelAndKeyboard()
            activity.enterGroupView()
            // A 100 ms delay in the activity's scope lets the panel and keyboard hide before the
            // gift wall opens.
            activity.activityScope.launch(Dispatchers.Main) {
                MethodTracer.enter(24097)
                delay(100L)
                activity.showGiftWall(null)
                activity.giftTipsViewModel.setHideGiftWallTips()
                MethodTracer.exit(24097)
            }
            MethodTracer.exit(4948)
        }.attachNodeHost(it)
        MethodTracer.exit(24511)
    }
}
