/*
 * Connects Xiaomi's MiPush to the app's push pipeline. `init` registers with MiPush and routes the
 * SDK's log output into `AppLogger`, but only when `isActive` holds and the code runs in the main
 * process. Registration IDs reach `onReceiveToken` with code 3, either from `register` or from a
 * successful register command in `onCommandResult`. Notification arrivals and clicks parse the
 * content as `PushModel` and are tracked only when link, timestamp and taskid are all valid;
 * clicks also open the link. Pass-through messages go to `handlePushMessage` with source "5". Each
 * method pairs `MethodTracer` enter and exit on every return path.
 */
package com.galleza.windmoon.business.push.mpush

import android.app.Application
import android.content.Context
import android.text.TextUtils

import com.galleza.soulmatch.business.push.notify.NotifyPushCenter
import com.galleza.soulmatch.business.push.notify.NotifyPushModel
import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.windmoon.AppGlobals
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.DeepLinkRouter
import com.galleza.windmoon.JsonHelper
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.RomUtils as RomDetector
import com.galleza.windmoon.awaitFragmentActivity
import com.galleza.windmoon.PassThroughPushCenter.handlePushMessage
import com.galleza.windmoon.isMainProcess
import com.galleza.windmoon.PassThroughPushCenter.onReceiveToken
import com.galleza.windmoon.PermissionRequester.requestPermissions
import com.galleza.windmoon.PushTracker.trackNotifyPushClick
import com.galleza.windmoon.PushTracker.trackPushArrive
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MiPushCoreReceiver : PushMessageReceiver() {

    companion object {

        /**
         * The log line checks `isActive` with the passed application, but the condition uses the
         * default from `AppGlobals`, so the two calls can see different Application objects.
         * Restricting registration to the main process stops the app's secondary processes from
         * registering again.
         */
        @JvmStatic
        fun init(application: Application) {
            MethodTracer.enter(2720)
            AppLogger.debug("MiPushCoreReceiver.init():${isActive(application)}")
            if (isActive() && isMainProcess()) {
                MiPushClient.registerPush(
                        application,
                        "YOUR_MIPUSH_APP_ID",
                        "YOUR_MIPUSH_APP_KEY"
                )
                // The logger bridge is installed only in the same branch, so MiPush SDK logs reach
                // `AppLogger` only when registration ran.
                Logger.setLogger(application, object : LoggerInterface {
                    override fun setTag(tag: String) {
                        MethodTracer.enter(2713)
                        AppLogger.debugTagged("[MiPushClient]setTag():%s", tag)
                        MethodTracer.exit(2713)
                    }

                    // Only `throwable.message` is logged, not the stack trace.
                    override fun log(content: String, throwable: Throwable) {
                        MethodTracer.enter(2714)
                        AppLogger.debugTagged("[MiPushClient]error():%s\n%s", content, throwable.message)
                        MethodTracer.exit(2714)
                    }

                    override fun log(content: String) {
                        MethodTracer.enter(2716)
                        AppLogger.debugTagged("[MiPushClient]log():%s", content)
                        MethodTracer.exit(2716)
                    }

                })
                MethodTracer.exit(2720)
            } else MethodTracer.exit(2720)
        }

        @JvmStatic
        fun isActive(application: Application = AppGlobals.getApplication()): Boolean {
            MethodTracer.enter(2723)
            val result = RomDetector.PushSwitchState.isMiui() && MiPushClient.shouldUseMIUIPush(application)
            MethodTracer.exit(2723)
            return result
        }

        /**
         * Works like the JPush `register` but reports with code 3. Null or empty IDs are skipped.
         */
        @JvmStatic
        fun register(application: Application) {
            MethodTracer.enter(2728)
            val regId = MiPushClient.getRegId(application)
            AppLogger.debug("MiPushCoreReceiver.register():$regId")
            if (TextUtils.isEmpty(regId).not()) {
                onReceiveToken(regId, 3)
            }
            MethodTracer.exit(2728)
        }

        @JvmStatic
        fun setBadge(badge: Int) {
            MethodTracer.enter(2732)
            if (isActive()) {
                // Only the availability check is made; no badge is set.
            }
            MethodTracer.exit(2732)
        }

    }

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        MethodTracer.enter(2730)
        AppLogger.debug("MiPushCoreReceiver.onCommandResult():$context, $message")
        if (context == null || message == null) {
            MethodTracer.exit(2730)
            return
        }
        // Only results of the register command are handled; results of any other command are just
        // logged above.
        if (MiPushClient.COMMAND_REGISTER == message.command) {
            val code = message.resultCode
            // 参数等于0表示成功
            if (code == 0L && message.commandArguments.isNotEmpty()) {
                // token
                val regId = message.commandArguments[0] as String
                AppLogger.debug("MiPushCoreReceiver.onToken():$regId")
                onReceiveToken(regId, 3)
            } else {
                AppLogger.debug("MiPushCoreReceiver.onTokenFailed():$code, ${message.reason}")
            }
        }
        MethodTracer.exit(2730)
    }

    /**
     * 收到通知
     */
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        MethodTracer.enter(2738)
        AppLogger.debug("MiPushCoreReceiver.onNotificationMessageArrived():$context, $message")
        // Only the message is checked, because the context is never used in this method.
        if (message == null || message.content.isNullOrBlank()) {
            MethodTracer.exit(2738)
            return
        }
        // Malformed JSON yields null, and the error is logged only in debug packages. A null
        // result then fails the check below, so nothing is tracked.
        val pushMessage = try {
            JsonHelper.gson.fromJson(message.content, PushModel::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) AppLogger.errorLine("$e")
            null
        }
        // The `!!` is reached only when `pushMessage?.link` is non-blank, which means
        // `pushMessage` is non-null. For example, a link "x" with timestamp 0 and taskid "t" fails
        // the timestamp test and is not tracked.
        if (pushMessage?.link.isNullOrBlank().not() && pushMessage!!.timestamp > 0 && pushMessage.taskid.isNullOrBlank().not()) {
            trackPushArrive(pushMessage, "5", "1")
            MethodTracer.exit(2738)
        } else MethodTracer.exit(2738)
    }

    /**
     * 通知点击回调
     */
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        MethodTracer.enter(2745)
        val s = "MiPushCoreReceiver.onNotificationMessageClicked():$context, $message"
        AppLogger.debug(s)
        if (message == null || message.content.isNullOrBlank()) {
            MethodTracer.exit(2745)
            return
        }
        val pushMessage = try {
            JsonHelper.gson.fromJson(message.content, PushModel::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) AppLogger.errorLine("$e")
            null
        }
        if (pushMessage?.link.isNullOrBlank().not() && pushMessage!!.timestamp > 0 && pushMessage.taskid.isNullOrBlank().not()) {
            // Copies the parsed fields into a `NotifyPushModel`, widening `timestamp` with
            // `toLong`, and tags the click with the MiPush channel.
            trackNotifyPushClick(NotifyPushModel().apply {
                taskid = pushMessage.taskid
                type = pushMessage.type
                link = pushMessage.link
                timestamp = pushMessage.timestamp.toLong()
                busi_type = pushMessage.busi_type
            }, NotifyPushCenter.NotifyPushChannel.MiPush)
            // The link is opened with the application from `AppGlobals`, not with the context the
            // callback received.
            DeepLinkRouter.openLink(AppGlobals.getApplication(), pushMessage.link)
            MethodTracer.exit(2745)
        } else MethodTracer.exit(2745)
    }

    override fun onRequirePermissions(context: Context?, permissions: Array<String>?) {
        MethodTracer.enter(2733)
        AppLogger.debug("MiPushCoreReceiver.onRequirePermissions():$context, $permissions")
        if (context == null || permissions == null) {
            MethodTracer.exit(2733)
            return
        }
        // `GlobalScope.launch` lets the callback return at once, so the exit below is traced
        // before the request runs. Permissions are requested, with request code 0, only if
        // `awaitFragmentActivity` returns a non-null activity.
        GlobalScope.launch {
            val activity = awaitFragmentActivity()
            if (activity != null) requestPermissions(activity, permissions, 0)
        }
        MethodTracer.exit(2733)
    }

    /**
     * 透传消息回调
     */
    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        MethodTracer.enter(2737)
        AppLogger.debug("MiPushCoreReceiver.onReceivePassThroughMessage():$context, $message")
        if (context == null || message == null) {
            MethodTracer.exit(2737)
            return
        }
        val jsonMessage = message.content
        // Mirrors the JPush custom-message path, but tags the payload with source "5".
        if (!jsonMessage.isNullOrBlank()) handlePushMessage(jsonMessage, "5")
        MethodTracer.exit(2737)
    }
}
