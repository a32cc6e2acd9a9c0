/*
 * Serves the three-item member bottom sheet whose first entry targets ROLE_ELDER. Index 0 opens
 * the set-role confirmation with the stored position, nick, current role and ROLE_ELDER, index 1
 * opens user info and index 2 starts the delete confirmation.
 */
package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

internal class MemberRoleOption3Listener(private val holder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
                                         private val owner: MemberMenuSuspendAction
) : IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(6684)
        when(which) {
            0 -> {
                owner.clickListener.holder.dialog.showSetRoleConfirm(owner.clickListener.position, owner.clickListener.member.nick, owner.clickListener.member.role, FamilyGroupChatMemberListDialog.ROLE_ELDER)
            }
            1 -> {
                owner.clickListener.holder.dialog.openUserInfo(owner.clickListener.position)
            }
            2 -> {
                // Deletion uses the holder's current adapter position, not
                // owner.clickListener.position.
                owner.clickListener.holder.dialog.showDeleteMemberDialog(owner.clickListener.member, holder.adapterPosition)
            }
        }
        // Dismissal follows the dispatched call for every index, whether or not it matched a
        // branch.
        dialog.dismiss()
        MethodTrace.exit(6684)
    }
}
