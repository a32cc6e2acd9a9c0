package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

/**
 * Menu indexes: 0 confirms setting role 3, 1 opens user info, 2 asks to delete the member.
 */
internal class MemberRoleOption3Listener(private val holder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
                                         private val owner: MemberMenuSuspendAction
) : IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(6684)
        when(which) {
            0 -> {
                owner.listener.holder.dialog.showSetRoleConfirm(owner.listener.position, owner.listener.member.nick, owner.listener.member.role, 3)
            }
            1 -> {
                owner.listener.holder.dialog.openUserInfo(owner.listener.position)
            }
            2 -> {
                // Deletion uses the holder's current adapter position, not
                // owner.listener.position.
                owner.listener.holder.dialog.showDeleteMemberDialog(owner.listener.member, holder.adapterPosition)
            }
        }
        // Dismissed for every index, including unmatched ones.
        dialog.dismiss()
        MethodTrace.exit(6684)
    }
}
