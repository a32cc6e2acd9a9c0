package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

/**
 * Menu indexes: 0 and 1 confirm setting role 2 or 3, 2 opens user info, 3 asks to delete the
 * member.
 */
internal class MemberTwoRoleOptionListener(private val holder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
                                           private val owner: MemberMenuSuspendAction
) : IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(6012)
        when(which) {
            0 -> {
                owner.listener.holder.dialog.showSetRoleConfirm(
                    owner.listener.position,
                    owner.listener.member.nick,
                    owner.listener.member.role,
                    2)
            }
            1 -> {
                owner.listener.holder.dialog.showSetRoleConfirm(owner.listener.position,
                    owner.listener.member.nick,
                    owner.listener.member.role,
                    3)
            }
            2 -> {
                owner.listener.holder.dialog.openUserInfo(owner.listener.position)
            }
            3 -> {
                // Deletion uses the holder's current adapter position, not
                // owner.listener.position.
                owner.listener.holder.dialog.showDeleteMemberDialog(owner.listener.member, holder.adapterPosition)
            }
        }
        // The sheet closes for any index, even one with no branch.
        dialog.dismiss()
        MethodTrace.exit(6012)
    }
}
