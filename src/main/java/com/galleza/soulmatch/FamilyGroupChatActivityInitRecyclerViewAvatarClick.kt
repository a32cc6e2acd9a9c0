/*
 * Handles a tap on a sender's avatar in group chat. It logs the message id, hides the panel and
 * keyboard, then asks the family API for the caller's and the sender's permissions in this group
 * and opens the member menu. Only a success result that ranks the caller above the sender gets the
 * permissioned menu, with the sender's forbidden flag; other results, the failure callback and a
 * null final result fall back to the plain menu.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.family.http.ApiChatGroupMemberPermissionBean
import com.galleza.soulmatch.family.http.ApiChatGroupMemberPermissionParams
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.launchRequest

internal class FamilyGroupChatActivityInitRecyclerViewAvatarClick constructor(private val activity: FamilyGroupChatActivity) :
    Function1<GroupChatBean, Unit> {
    override fun invoke(message: GroupChatBean) {
        MethodTrace.enter(11587)
        AppLogger.log(LogFormatter.formatLogMessage("GroupChatAdapter.onAvatarClick(): msgId: ${message.msgId}"))
        activity.hidePanelAndKeyboard()
        activity.launchRequest(
            FamilyApiService::class.java,
            {
                MethodTrace.enter(2875)
                val response = getMemberPermission(ApiChatGroupMemberPermissionParams(activity.groupId(), message.senderId()))
                MethodTrace.exit(2875)
                response
            },
            { result: ApiResult<ApiChatGroupMemberPermissionBean> ->
                MethodTrace.enter(8382)
                // A missing caller role becomes 127, which is outside 1..3, so the plain menu is
                // shown. A missing member role also becomes 127, so any caller role from 1 to 3
                // passes. For example, role 2 against member 3 gets the permission menu, but role
                // 3 against member 3 does not.
                val role = result.data?.userFamilyPermission?.role ?: 127
                val memberRole = result.data?.memberFamilyPermission?.role ?: 127
                // Forbidden is true only when the flag equals exactly 1; a null flag or any other
                // value counts as false.
                val forbidden = (result.data?.memberFamilyPermission?.isForbidden ?: 0) == 1
                // Roles 1..3 that are lower than the member's role get the permission dialog
                if (role in 1..3 && role < memberRole) {
                    activity.showMemberMenu(message, true, forbidden)
                } else {
                    activity.showMemberMenu(message)
                }
                MethodTrace.exit(8382)
            },
            {
                MethodTrace.enter(23428)
                activity.showMemberMenu(message)
                MethodTrace.exit(23428)
            },
            { result: ApiResult<ApiChatGroupMemberPermissionBean>? ->
                MethodTrace.enter(20426)
                // Only a null result opens the plain menu here; a non-null result does nothing in
                // this callback.
                if (result == null) {
                    activity.showMemberMenu(message)
                }
                MethodTrace.exit(20426)
            }
        )
        MethodTrace.exit(11587)
    }
}
