/*
 * Dispatches a four-item member bottom sheet that offers two role changes. Index 0 requests
 * confirmation to set ROLE_DEPUTY, index 1 to set ROLE_ELDER, index 2 opens user info and index 3
 * starts the delete confirmation. Role and info actions use the position stored on
 * owner.clickListener, while deletion takes the row holder's adapter position.
 */
package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

internal class MemberTwoRoleOptionListener(private val holder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
                                           private val owner: MemberMenuSuspendAction
) : IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(6012)
        when(which) {
            0 -> {
                // Both role entries pass the same position, nick and current role, so only the
                // final target-role argument differs between index 0 and index 1.
                owner.clickListener.holder.dialog.showSetRoleConfirm(
                    owner.clickListener.position,
                    owner.clickListener.member.nick,
                    owner.clickListener.member.role,
                    FamilyGroupChatMemberListDialog.ROLE_DEPUTY)
            }
            1 -> {
                owner.clickListener.holder.dialog.showSetRoleConfirm(owner.clickListener.position,
                    owner.clickListener.member.nick,
                    owner.clickListener.member.role,
                    FamilyGroupChatMemberListDialog.ROLE_ELDER)
            }
            2 -> {
                owner.clickListener.holder.dialog.openUserInfo(owner.clickListener.position)
            }
            3 -> {
                // Deletion uses the holder's current adapter position, not
                // owner.clickListener.position.
                owner.clickListener.holder.dialog.showDeleteMemberDialog(owner.clickListener.member, holder.adapterPosition)
            }
        }
        dialog.dismiss()
        MethodTrace.exit(6012)
    }
}
