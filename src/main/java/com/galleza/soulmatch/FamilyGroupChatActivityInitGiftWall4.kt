/*
 * Opens the gift-receiver picker for the group gift wall. It reads the users already chosen in the
 * wall's top view, preselects them in a dialog for this group, and passes the final choice back to
 * the wall view through the users callback.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.view.GiftWallTopView
import com.galleza.soulmatch.view.GroupChatGiftWallView
import com.galleza.soulmatch.view.SelectGiftReceiverDialog
import com.galleza.windmoon.MethodTrace

internal class FamilyGroupChatActivityInitGiftWall4 constructor(
    private val activity: FamilyGroupChatActivity,
    private val view: GroupChatGiftWallView
) :
    Function0<Unit> {
    override fun invoke() {
        MethodTrace.enter(8355)
        val selected = view.findViewById<GiftWallTopView>(R.id.giftWallTopView).selectUsers
        SelectGiftReceiverDialog(activity, activity.groupId(), 1, FamilyGroupChatActivityInitGiftWall4Users(view)).apply {
            // This runs inside apply, so the current selection is set before show() is called.
            updateSelectedUsers(selected)
        }.show()
        MethodTrace.exit(8355)
    }
}
