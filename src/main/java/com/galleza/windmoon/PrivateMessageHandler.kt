/*
 * Handles private-message pushes by dropping repeats from the same push task, vibrating when
 * needed, and then broadcasting the model on EventBus.
 */
package com.galleza.windmoon

import android.content.Context
import android.os.Vibrator
import com.galleza.soulmatch.business.push.passthrough.PushModel

/**
 * 私信 Handler
 */
class PrivateMessageHandler() : TypedPushHandler("msg") {

    /**
     * 上一次处理的推送任务 id，用于过滤掉由同一推送任务推送的消息
     */
    private var lastTaskId: String = ""

    override fun handle(model: PushModel): Boolean {
        Logger.debugCaller("收到私信的推送消息==%s", "push to ${model.peerid}")
        // Only the immediately previous taskid is remembered, so a task that repeats after another
        // task's push is handled again.
        if (lastTaskId == model.taskid) {
            return true
        }
        lastTaskId = model.taskid
        if (VibrationSettings.instance.isVibrationEnabled()) {
            // 发送者不是自己且应用不在前台时振动
            if (model.sender != UserManager.ins().uid && !AppStatus.isAppInForeground()) {
                (AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    500
                )
            }
        }
        EventBus.getDefault().post(model)
        // onPushReceived runs only in the foreground and only for messages from other users. The
        // handler returns true on every path, including duplicates.
        if (AppStatus.isAppInForeground()) {
            if (model.sender != UserManager.ins().uid)
                onPushReceived(model)
        }
        return true
    }
}
