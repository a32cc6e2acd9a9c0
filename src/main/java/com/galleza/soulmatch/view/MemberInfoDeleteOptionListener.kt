/*
 * Routes a tap in a two-item member bottom sheet: item 0 opens that member's user info and item 1
 * asks the member list dialog to confirm deleting the member. Both calls reach the dialog through
 * owner.clickListener.holder.dialog.
 */
package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

internal class MemberInfoDeleteOptionListener(private val holder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
                                              private val owner: MemberMenuSuspendAction): IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(5680)
        when(which) {
            0 -> {
                owner.clickListener.holder.dialog.openUserInfo(owner.clickListener.position)
            }
            1 -> {
                // Deletion uses the holder's current adapter position, not
                // owner.clickListener.position.
                owner.clickListener.holder.dialog.showDeleteMemberDialog(owner.clickListener.member, holder.adapterPosition)
            }
        }
        // The sheet is dismissed for every index, including indexes other than 0 and 1, which
        // otherwise do nothing.
        dialog.dismiss()
        MethodTrace.exit(5680)
    }
}
