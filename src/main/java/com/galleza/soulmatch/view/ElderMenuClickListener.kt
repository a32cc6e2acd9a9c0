/*
 * Handles taps on the four-item bottom sheet that the creator gets for an elder. Each index maps
 * to a role change, the profile or removal on the member-list dialog, which it reaches through the
 * shared MemberMenuSuspendAction.
 */
package com.galleza.soulmatch.view

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.windmoon.MethodTrace

internal class ElderMenuClickListener(
    private val memberHolder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
    private val action: MemberMenuSuspendAction
) : IkBottomSheetDialog.OnItemClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        MethodTrace.enter(6763)
        when (i) {
            0 -> action.clickListener.holder.dialog.showSetRoleConfirm(action.clickListener.position,
                action.clickListener.member.nick,
                action.clickListener.member.role,
                FamilyGroupChatMemberListDialog.ROLE_DEPUTY)
            // Index 1 is the revoke-elder item, so revoking elder status sets the role to
            // ROLE_MEMBER.
            1 -> action.clickListener.holder.dialog.showSetRoleConfirm(action.clickListener.position,
                action.clickListener.member.nick,
                action.clickListener.member.role,
                FamilyGroupChatMemberListDialog.ROLE_MEMBER)
            2 -> action.clickListener.holder.dialog.openUserInfo(action.clickListener.position)
            // Removal takes its position from this row's adapter position, while the other
            // branches use the clicked member's position.
            3 -> action.clickListener.holder.dialog.showDeleteMemberDialog(action.clickListener.member,
                memberHolder.adapterPosition)
        }
        // The sheet is closed for every index; an index outside 0..3 only closes it.
        di.dismiss()
        MethodTrace.exit(6763)

    }
}
