/*
 * Dispatches a tap in a three-item member bottom sheet. Index 0 asks to confirm changing the
 * member's role to ROLE_MEMBER, index 1 opens the member's user info and index 2 starts the delete
 * confirmation. Every call goes to the member list dialog held by owner.clickListener.holder,
 * using the member and position stored on owner.clickListener.
 */
package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

internal class MemberRoleOption127Listener(private val holder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
                                           private val owner: MemberMenuSuspendAction
                                   ): IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(5628)
        when(which) {
            0 -> {
                // The confirm dialog receives the member's current role alongside the target role,
                // plus the nick.
                owner.clickListener.holder.dialog
                    .showSetRoleConfirm(owner.clickListener.position,
                        owner.clickListener.member.nick,
                        owner.clickListener.member.role,
                        FamilyGroupChatMemberListDialog.ROLE_MEMBER)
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
        dialog.dismiss()
        MethodTrace.exit(5628)
    }
}
