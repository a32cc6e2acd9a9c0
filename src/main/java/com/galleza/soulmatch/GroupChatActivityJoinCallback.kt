/*
 * Handles the groups-info response for a join attempt. It picks the group whose liveId matches, or
 * the first group when liveId is -1. It then asks the server whether joining is allowed, opens the
 * chat on success and reports the outcome through callback.
 */
package com.galleza.soulmatch

import android.content.Context
import com.galleza.soulmatch.http.ApiChatGroupGroupsInfoBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.GroupChatApi
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.Toaster
import com.galleza.windmoon.Trace

internal class GroupChatActivityJoinCallback(private val callback:
         (Boolean) -> Unit, private val liveId: Int, private val context: Context) : (ApiResult<ApiChatGroupGroupsInfoBean>) -> Unit {
    override fun invoke(it: ApiResult<ApiChatGroupGroupsInfoBean>) {
        Trace.enter(22500)
        // -1 means no specific group was requested, so the first one is taken.
        val info = it.data?.groups?.let { groups ->
            if (liveId != -1) {
                // This is null when no group has this liveId, which leads to the false result
                // below.
                groups.find {
                    it.liveId == liveId
                }
            } else {
                groups.firstOrNull()
            }
        }
        if (info != null) {
            // A missing interval becomes 0.
            info.sendInterval = it.data?.sendInterval ?: 0
            ApiRequester.request(GroupChatApi::class.java, { api: GroupChatApi ->
                Trace.enter(11001)
                api.checkJoinRequest(info.liveId).apply {
                    Trace.exit(11001)
                }
            }, {
                Trace.enter(10513)
                GroupChatActivity.Starter(context, info)
                        .launch()
                callback(true)
                Trace.exit(10513)
            }, { r ->
                Trace.enter(23581)
                r.errorMsg.let {
                    // Shows the server's message, or a default failure text when that message is
                    // null or blank.
                    Toaster.postToast(if (it.isNullOrBlank()) "进入群聊失败" else it)
                }
                callback(false)
                Trace.exit(23581)
            })
        } else {
            // Also reached when data or its groups list is null or empty.
            callback(false)
        }
        Trace.exit(22500)
    }
}
