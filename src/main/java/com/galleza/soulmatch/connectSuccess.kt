package com.galleza.soulmatch

import android.view.View

import com.galleza.soulmatch.view.GroupChatMemberListDialog
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ScopeProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles a click by refreshing the emotion list, closing the input panels, then opening the member
 * list dialog after a short pause.
 */
class connectSuccess(private val activity: GroupChatActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Returns early when ClickGuard reports a repeated click, so no job is started for it.
        if (ClickGuard.isRepeatedClick(view)) return

        val job = GlobalScope.launch(Dispatchers.Main) {
            GroupChatActivity.hideEmotionListFor(activity)
            activity.resetSoftInputPanel()
            ScopeProvider.scopeOf(activity).launch(Dispatchers.Main) {
                // The dialog opens 300 ms after the panels are dismissed, in the activity's scope
                // rather than GlobalScope.
                delay(300)
                GroupChatMemberListDialog(activity, null).showDialog()
            }
        }
        // Binds the job to the clicked view
        ViewClickHelpers.`K0$XI`(job, view)
    }
}
