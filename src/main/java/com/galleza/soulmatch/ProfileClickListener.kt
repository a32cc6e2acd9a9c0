/*
 * Opens the user guard dialog for the current user's id on a tap. When the dialog's callback
 * reports a peer whose id equals the current user id, the fragment is notified as matched.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.GuardDialogHelper as GuardDialogs
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProfileClickListener internal constructor(
        private val setup: UserAggregationCallback
): View.OnClickListener {
    override fun onClick(view: View) {
        // A throttled tap returns before any coroutine is launched.
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            GuardDialogs.showUserGuardDialog("profile",setup.fragment.requireActivity(),setup.fragment.currentUser().userId) { peerUser, _ ->
                if (peerUser.id == setup.fragment.currentUser().userId) {
                    UserInfoFragment.notifyMatched(setup.fragment)
                }
            }
        }.attachNodeHost(view)
    }

}
