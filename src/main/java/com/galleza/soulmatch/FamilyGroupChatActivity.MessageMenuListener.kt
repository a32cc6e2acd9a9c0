package com.galleza.soulmatch

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.family.details.FamilyDelMemberDialog
import com.galleza.soulmatch.family.http.ApiChatGroupForbiddenParams
import com.galleza.windmoon.FamilyGroupApi
import com.galleza.windmoon.info
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestWith

//家族群聊
class FamilyGroupChatActivity : BaseListActivity() {

    /**
     * Item index: 0 copy, 1 @ sender, 2 message list, 3 mute or gift wall, 4 user info, 5 remove
     * member. Any other index only dismisses.
     */
    private inner class MessageMenuListener(private val bean: GroupChatBean, private val canMute:Boolean): IkBottomSheetDialog.OnItemClickListener{
        override fun onClick(di: DialogInterface, i: Int) {
            when(i) {
                0-> {
                    copyMessage(bean)
                }
                1->{
                    // 点击@
                    info { "FamilyGroupChatActivity: @ click msgId: ${bean.msgId}" }
                    insertAtMention(bean.sendUser)
                }
                2->{
                    // 点击消息查看列表
                    info { "FamilyGroupChatActivity: messageList click msgId: ${bean.msgId}" }
                    val argsBuilder =
                        IMMessageListActivity.Builder(this@FamilyGroupChatActivity, bean.senderId(), source = "groupChat")
                    argsBuilder.start()
                }
                3->{
                    //这里要判断用户的权限，可以禁言就进行禁言
                    if (canMute) {
                        // Failure shows the server error text, or a fixed fallback when it is null
                        // or blank.
                        requestWith<FamilyGroupApi, ApiChatGroupForbiddenParams,Boolean>(this@FamilyGroupChatActivity, {
                            setGroupForbidden(ApiChatGroupForbiddenParams(
                                groupId = getGroupId(),
                                uid = bean.senderId(),
                                type = 0
                            ))
                        }, errorFunc = {
                            postToast(it.errorMsg?.takeIf { it.isNotBlank() } ?: "解禁失败")
                        })
                    } else {
                        // Without mute permission, item 3 updates the gift wall user instead.
                        updateGiftWallUser(bean)
                    }
                }
                4->{
                    //点击用户信息
                    info { "FamilyGroupChatActivity: userInfo click msgId: ${bean.msgId}" }
                    val argsBuilder =
                        UserInfoActivity.Builder(this@FamilyGroupChatActivity, bean.senderId(), source = "groupChat")
                    argsBuilder.show()
                }
                5->{
                    //踢人
                    FamilyDelMemberDialog(this@FamilyGroupChatActivity,getGroupId(),bean.senderId(),bean.sendUser.nick).show()
                }
            }
            // Dismiss runs after every item. Its exceptions are swallowed so a click never throws.
            try {
                di.dismiss()
            } catch (e: Exception) {
            }
        }
    }
}
