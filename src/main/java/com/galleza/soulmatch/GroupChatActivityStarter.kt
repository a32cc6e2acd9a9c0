package com.galleza.soulmatch

import android.content.Context
import com.galleza.soulmatch.http.GroupChatInfo
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.GroupChatApi

/**
 * Opens the group chat plaza: after the link check, the groups are fetched and the one with
 * groupId (the first one for -1) is joined. callback gets whether the chat opened.
 */
fun GroupChatActivity.Companion.start(context: Context, groupId: Int = -1, callback: (Boolean) -> Unit = {}) {
    checkAndEnter(context, groupId) { allowed ->
        if (!allowed) {
            callback(false)
            return@checkAndEnter
        }
        ApiRequester.request(
            GroupChatApi::class.java,
            { api -> api.fetchGroupsInfo() },
            onSuccess = GroupChatActivityJoinCallback(callback, groupId, context),
            onFailure = { callback(false) },
            onError = { callback(false) }
        )
    }
}

/** The group chat callers' name for the activity's launcher. */
fun GroupChatActivity.Companion.Starter(context: Context, info: GroupChatInfo?) =
    GroupChatActivity.ChatLauncher(context, info)
