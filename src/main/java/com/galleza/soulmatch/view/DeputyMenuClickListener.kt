/*
 * Routes a tap in the owner's bottom-sheet menu for a deputy to the member-list dialog, reached
 * through the action's click listener, then closes the sheet.
 */
package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

/**
 * Handles the owner's menu for a deputy. Indexes follow [cancel deputy, make elder, profile,
 * kick].
 */
internal class DeputyMenuClickListener(
    private val memberHolder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
    private val action: MemberMenuSuspendAction
) : IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        MethodTrace.enter(6688)
        when (i) {
            // Cancelling deputy sets role 127, the ordinary member.
            0 -> action.clickListener.holder.dialog.showSetRoleConfirm(action.clickListener.position,
                    action.clickListener.member.nick,
                    action.clickListener.member.role,
                    FamilyGroupChatMemberListDialog.ROLE_MEMBER)
            // Making the deputy an elder passes its current role to the confirm dialog as the old
            // one.
            1 -> action.clickListener.holder.dialog.showSetRoleConfirm(action.clickListener.position,
                    action.clickListener.member.nick,
                    action.clickListener.member.role,
                    FamilyGroupChatMemberListDialog.ROLE_ELDER)
            2 -> action.clickListener.holder.dialog.openUserInfo(action.clickListener.position)
            // Removal goes to the delete dialog with this row's current adapter position from the
            // holder.
            3 -> action.clickListener.holder.dialog.showDeleteMemberDialog(action.clickListener.member,
                    memberHolder.adapterPosition)
        }
        // Dismisses for every index, including ones outside 0..3.
        di.dismiss()
        // The trace exit follows the dismiss on every index, so each enter has its exit.
        MethodTrace.exit(6688)

    }
}
