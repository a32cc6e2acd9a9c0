/*
 * Opens the family group chat member list dialog from the family detail screen. Taps flagged as
 * fast clicks are ignored. Otherwise a main-thread coroutine bound to the tapped view builds the
 * dialog with the activity's familyId and a null third argument, then shows it.
 */
package com.galleza.soulmatch.family.details

import android.view.View
import com.galleza.soulmatch.view.FamilyGroupChatMemberListDialog
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.isFastClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatMembersClickListener(
    activity: FamilyDetailActivity
) : View.OnClickListener {

    private val activity = activity

    override fun onClick(view: View) {
        MethodTrace.enter(4075)
        if (view.isFastClick()) {
            MethodTrace.exit(4075)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(4149)
            FamilyGroupChatMemberListDialog(activity, activity.familyId, null).showDialog()
            MethodTrace.exit(4149)
        }.bindToView(view)
        MethodTrace.exit(4075)
    }

}
