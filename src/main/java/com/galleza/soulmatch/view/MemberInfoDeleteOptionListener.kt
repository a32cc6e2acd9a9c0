package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

/**
 * Menu indexes: 0 opens user info, 1 asks to delete the member.
 */
internal class MemberInfoDeleteOptionListener(private val holder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
                                              private val owner: MemberMenuSuspendAction): IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(5680)
        when(which) {
            0 -> {
                owner.listener.holder.dialog.openUserInfo(owner.listener.position)
            }
            1 -> {
                // Deletion uses the holder's current adapter position, not
                // owner.listener.position.
                owner.listener.holder.dialog.showDeleteMemberDialog(owner.listener.member, holder.adapterPosition)
            }
        }
        // Dismissed for every index.
        dialog.dismiss()
        MethodTrace.exit(5680)
    }
}
