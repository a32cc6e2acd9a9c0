/*
 * On a click that shouldThrottle() lets through, hides the panel and keyboard, enters the group
 * view, then opens a RedPackageCreateDialog for the current live and family.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.family.red_package.RedPackageCreateDialog
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.LifecycleScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SideChannelProxyListener(private val activity: FamilyGroupChatActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return

        GlobalScope.launch(Dispatchers.Main) {
            activity.hidePanelAndKeyboard()
            activity.enterGroupView()

            // The dialog step runs in a second coroutine, started from the activity's
            // LifecycleScopes scope rather than inside the view-bound job.
            LifecycleScopes.of(activity).launch(Dispatchers.Main) {
                delay(100)
                // Showing a dialog on a finishing or destroyed activity fails, so the dialog is
                // skipped if either state is reached during the delay.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // The result callback adds the message only when both the message and
                    // messageStrategy are non-null; otherwise it is dropped.
                    RedPackageCreateDialog(
                        activity,
                        activity.familyChatViewModel.liveId,
                        activity.familyChatViewModel.familyName
                    ) { msg ->
                        activity.familyChatViewModel.messageStrategy?.let { strategy -> msg?.let { strategy.addMessage(it) } }
                    }.show()
                }
            }
        }.bindToView(view)
    }
}
