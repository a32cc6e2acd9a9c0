/*
 * Decides what a click on a member row in the group chat member list does. If a mention callback
 * is set, the member is handed to it. Otherwise the viewer's role and the member's role lead
 * either to the profile page or to a bottom sheet. Each sheet's item list is paired with a
 * listener class that acts on the tapped index, and each listener gets this action back to reach
 * the holder, position and member.
 */
package com.galleza.soulmatch.view

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.FamilyGroupChatMemberListDialog.Companion.ROLE_CREATOR
import com.galleza.soulmatch.view.FamilyGroupChatMemberListDialog.Companion.ROLE_DEPUTY
import com.galleza.soulmatch.view.FamilyGroupChatMemberListDialog.Companion.ROLE_ELDER
import com.galleza.soulmatch.view.FamilyGroupChatMemberListDialog.Companion.ROLE_MEMBER
import com.galleza.windmoon.KeyboardUtil
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.UserManager

internal class MemberMenuSuspendAction(
  val clickListener: MemberClickListener,
  private val view: View,
) {
  
  suspend fun run() {
    MethodTrace.enter(6229)
    val holder = clickListener.holder
    val dialog = holder.dialog
    val position = clickListener.position
    val member = clickListener.member
    // A non-null mention callback takes priority and skips all menu logic below. The exit trace
    // before the return keeps the enter and exit calls paired.
    holder.getAtCallBack()?.let {
      if (position == UserManager.ins().uid) {
        // The toast text says that you cannot mention yourself.
        ToastUtil.postToast("不能@自己哦～")
      } else {
        it(member.toUserModel())
        dialog.dismiss()
      }
      MethodTrace.exit(6229)
      return
    }
    // The soft keyboard is hidden from the search field before any profile page or sheet opens.
    KeyboardUtil.hideKeyboard(dialog.contentView.findViewById<AppCompatEditText>(R.id.search_keyword))
    when {
      // With the numbering given below, a viewer with role 127 (an ordinary member) falls outside
      // 1..3 and can only open the profile.
      dialog.role !in ROLE_CREATOR..ROLE_ELDER -> {
        dialog.openUserInfo(position)
      }
      
      position == UserManager.ins().uid -> dialog.openUserInfo(position)
      else -> {
        val textColor = dialog.resources.getColor(R.color.soul_match_fort_color_333)
        // The items are lazy, so only those placed in the chosen list are built. Their labels are:
        // set deputy, revoke deputy, set elder, revoke elder, view profile, remove member.
        val vpDeputy by lazy { IkBottomSheetDialog.MenuItem2("设为副群主", textColor) }
        val vpCancelDeputy by lazy { IkBottomSheetDialog.MenuItem2("撤销副群主", textColor) }
        val vpElder by lazy { IkBottomSheetDialog.MenuItem2("设为长老", textColor) }
        val vpCancelElder by lazy { IkBottomSheetDialog.MenuItem2("撤销长老", textColor) }
        val vpProfile by lazy { IkBottomSheetDialog.MenuItem2("查看资料", textColor) }
        val vpKick by lazy { IkBottomSheetDialog.MenuItem2("踢出该成员", textColor) }
        val data: ArrayList<IkBottomSheetDialog.MenuItem2>?
        val builder: IkBottomSheetDialog.OnItemClickListener?
        // Roles: 1 owner, 2 deputy owner, 3 elder, 127 ordinary member
        if (dialog.role == ROLE_CREATOR && member.role == ROLE_DEPUTY) {
          // Item order is a contract with the listener. Index 0..3 in DeputyMenuClickListener maps
          // to exactly these four entries, so reordering breaks the actions.
          data = arrayListOf(vpCancelDeputy, vpElder, vpProfile, vpKick)
          builder = DeputyMenuClickListener(holder, this)
        } else if (dialog.role == ROLE_CREATOR && member.role == ROLE_ELDER) {
          data = arrayListOf(vpDeputy, vpCancelElder, vpProfile, vpKick)
          builder = ElderMenuClickListener(holder, this)
        } else if (dialog.role == ROLE_CREATOR && member.role == ROLE_MEMBER) {
          data = arrayListOf(vpDeputy, vpElder, vpProfile, vpKick)
          builder = MemberTwoRoleOptionListener(holder, this)
        } else if (dialog.role == ROLE_DEPUTY && member.role in ROLE_CREATOR..ROLE_DEPUTY) {
          dialog.openUserInfo(position)
          MethodTrace.exit(6229)
          return
        } else if (dialog.role == ROLE_DEPUTY && member.role == ROLE_ELDER) {
          data = arrayListOf(vpCancelElder, vpProfile, vpKick)
          // The list has three items, so the listener must map index 0 to revoking elder status, 1
          // to the profile and 2 to removal.
          builder = MemberRoleOption127Listener(holder, this)
        } else if (dialog.role == ROLE_DEPUTY && member.role == ROLE_MEMBER) {
          data = arrayListOf(vpElder, vpProfile, vpKick)
          builder = MemberRoleOption3Listener(holder, this)
        } else if (dialog.role == ROLE_ELDER && member.role in ROLE_CREATOR..ROLE_ELDER) {
          dialog.openUserInfo(position)
          MethodTrace.exit(6229)
          return
        } else if (dialog.role == ROLE_ELDER && member.role == ROLE_MEMBER) {
          // An elder managing an ordinary member gets two items only: the profile at index 0 and
          // removal at index 1.
          data = arrayListOf(vpProfile, vpKick)
          builder = MemberInfoDeleteOptionListener(holder, this)
        } else {
          data = null
          builder = null
        }
        // The sheet is built only when a branch has set both the list and its listener. A null
        // pair shows nothing.
        if (data != null && builder != null) {
          IkBottomSheetDialog.MenuBuilder(dialog.requireContext())
              .setMenuItems(data, builder)
              .setNegativeButton("取消", textColor, null)
              .show2()
        }
      }
    }
    MethodTrace.exit(6229)
  }
}
