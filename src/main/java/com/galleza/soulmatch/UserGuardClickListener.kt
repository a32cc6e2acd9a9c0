/*
 * On a click that is not throttled, launches a main-thread coroutine that shows the guard dialog
 * with the source "profile", the fragment's activity and the viewed profile's userId.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ExecutorUtils
import com.galleza.windmoon.GuardDialogHelper as UserGuardHelper
import com.galleza.windmoon.ViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UserGuardClickListener(private val aggregation: UserAggregationCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        ExecutorUtils.enter(24437)
        // A throttled click exits early, with its paired exit call.
        if (ClickThrottle.shouldThrottle(v)) {
            ExecutorUtils.exit(24437)
            return
        }
        val launch = GlobalScope.launch(Dispatchers.Main) {
            ExecutorUtils.enter(7470)
            // The buySuccess callback reloads the aggregation only when the returned peer user's
            // id equals the userId being viewed, so a purchase for a different user leaves this
            // profile unchanged.
            UserGuardHelper.showUserGuardDialog(
                "profile",
                aggregation.fragment.requireActivity(),
                aggregation.fragment.profileViewModel().userId,
                buySuccess = { peerUser, _ ->
                    ExecutorUtils.enter(9255)
                    ExecutorUtils.enter(9256)
                    if (peerUser.id == aggregation.fragment.profileViewModel().userId)
                        aggregation.fragment.loadAggregation()
                    ExecutorUtils.exit(9256)
                    ExecutorUtils.exit(9255)
                }
            )
            ExecutorUtils.exit(7470)
        }
        ViewHelper.attachNodeHost(
            launch,
            v
        )
        ExecutorUtils.exit(24437)
    }
}
