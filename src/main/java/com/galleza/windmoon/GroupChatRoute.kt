/*
 * Opens the group chat screen from a URI whose live_id query parameter names the chat. The id must
 * be non-blank, digits-only and fit in an Int. On success the start callback's result is posted to
 * flag; on a bad id the route logs, shows a toast and posts false.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.galleza.soulmatch.GroupChatActivity
import com.galleza.soulmatch.start

internal class GroupChatRoute : BaseRoute() {
    override fun navigate(context: Context, inkeUri: Uri, extras: Any?, flag: LiveValue<Boolean>) {
        MethodTrace.traceEnter(5055)
        val id = inkeUri.getQueryParameter("live_id") ?: ""
        // toIntOrNull rejects digit strings outside Int range, such as "3000000000", which
        // isDigitsOnly alone would let through to toInt.
        if (!id.isBlank() && TextUtils.isDigitsOnly(id) && id.toIntOrNull() != null) {
            GroupChatActivity.start(context, id.toInt()) {
                flag.postValue(it)
            }
        } else {
            Logger.errorLine(LogFormatter.formatLogMessage("GroupChatRoute liveId get fail"))
            ToastUtil.postToast("未发现群聊id，跳转失败")
            flag.postValue(false)
        }
        MethodTrace.traceExit(5055)
    }

    override val pname: String get() {
        return "groupchat"
    }

    override val isEnabled: Boolean
        get() = true

    companion object {
    }
}
