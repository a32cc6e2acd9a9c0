/*
 * Handles the result of loading the chat's message list and returns whether loading succeeded. A
 * false result is logged and returned without touching the activity. A true result sets up unread
 * state, the title bar, the free-call UI and the quick-voice entrance. It also sets up the
 * intimacy banner and the entry view, but only when AppState reports not ready.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.view.ActivityEntryView
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.AppState
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTracer

class MessageListLoadedHandler(private val activity: IMMessageListActivity) : Function1<Boolean, Boolean> {

    override fun invoke(msgLoaded: Boolean): Boolean {
        MethodTracer.enter(8185)
        AppLogger.log(LogFormatter.formatLogMessage("onMessageLoaded_onCreate:$msgLoaded"))
        if (!msgLoaded) {
            // Each return path calls exit with the same id passed to enter, so the traces stay
            // paired.
            MethodTracer.exit(8185)
            return false
        }
        activity.initHasUnreadMessage()
        activity.initTitleLayout()
        activity.prepareFreeCallUI()
        activity.initQuickVoiceEntrance()
        if (!AppState.instance.isReady()) {
            activity.initIntimacyProgressBanner()
            val entranceView = activity.findViewById<ActivityEntryView>(R.id.activityEntryView)
            entranceView.bindToActivity(
                activity,
                false,
                activity.targetUid,
                IMMessageListActivity.AlreadyInflateUiListener(activity)
            )
        }
        MethodTracer.exit(8185)
        return true
    }
}
