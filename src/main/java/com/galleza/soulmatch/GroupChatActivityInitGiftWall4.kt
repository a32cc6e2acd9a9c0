/*
 * Opens a gift receiver picker for the activity's live group when invoked, with the gift wall
 * header's current selection already chosen.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.view.GiftWallTopView
import com.galleza.soulmatch.view.GroupChatGiftWallView
import com.galleza.soulmatch.view.SelectGiftReceiverDialog
import com.galleza.windmoon.Trace

internal class GroupChatActivityInitGiftWall4(private val activity: GroupChatActivity,
         private val view: GroupChatGiftWallView) : () -> Unit {
    override fun invoke() {
        Trace.enter(23318)
        SelectGiftReceiverDialog(activity, activity.getGroupLiveId()) {
            Trace.enter(24617)
            // The users chosen in the dialog replace the users on the gift wall.
            view.setUsers(it)
            Trace.exit(24617)
        }.showWithUsers(view.findViewById<GiftWallTopView>(R.id.giftWallTopView).selectUsers)
        Trace.exit(23318)
    }
}
