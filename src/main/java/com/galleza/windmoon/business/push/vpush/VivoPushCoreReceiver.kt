/*
 * Connects the app to the vivo push SDK: the receiver handles notification taps and token
 * delivery, and companion helpers start the service and set the launcher badge. initPush
 * initializes the client and turns push on, and StateListener then calls registerPush, which
 * forwards the client's current regId to PushDispatcher, the same place onReceiveRegId sends
 * tokens. A tap parses the message's skipContent JSON into a PushModel, records the click and
 * opens its link. Every method brackets its body with MethodTrace.enter/exit using a fixed id.
 */
package com.galleza.windmoon.business.push.vpush

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.galleza.soulmatch.LauncherActivity
import com.galleza.soulmatch.business.push.notify.NotifyPushCenter
import com.galleza.soulmatch.business.push.notify.NotifyPushModel
import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.windmoon.AppContext
import com.galleza.windmoon.CommonUtils
import com.galleza.windmoon.IntentDispatcher
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PushDispatcher
import com.galleza.windmoon.PushTracker
import com.galleza.windmoon.RomUtils
import com.galleza.windmoon.Router
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

/**
 * 说明：vivo push 回调接收
 */
class VivoPushCoreReceiver:OpenClientPushMessageReceiver(){
    override fun onNotificationMessageClicked(
        context: Context?,
        msg: UPSNotificationMessage?
    ) {
        MethodTrace.enter(2642);
        Logger.debug("VivoPushCoreReceiver.onNotificationMessageClicked():$context, $msg");
        // A missing message or skipContent ends the call, and exit is called before each early
        // return so enter and exit stay paired.
        if (msg == null || msg.skipContent == null) {
            MethodTrace.exit(2642);
            return;
        }
        // Malformed JSON becomes null instead of throwing, and the error is logged only in debug
        // builds.
        val pushModel = try {
            CommonUtils.gson().fromJson(msg.skipContent, PushModel::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) {
                Logger.errorLine(e.toString())
            }
            null
        }
        if (pushModel == null) {
            MethodTrace.exit(2642);
            return;
        }
        // Only a model with a non-blank link, a positive timestamp and a non-blank taskid is
        // tracked and opened; for example, timestamp 0 silently skips both.
        if (!pushModel.link.isNullOrBlank() && pushModel.timestamp > 0 && !pushModel.taskid.isNullOrBlank()) {
            val notify = NotifyPushModel().apply {
                taskid = pushModel.taskid
                type = pushModel.type
                link = pushModel.link
                timestamp = pushModel.timestamp.toLong()
                busi_type = pushModel.busi_type
            }
            PushTracker.trackNotifyPushClick(notify, NotifyPushCenter.NotifyPushChannel.VPush)
            // The link opens with the application context, not the receiver's context, and the
            // non-null assertion relies on the isNullOrBlank check above.
            Router.handler.openLink(AppContext.getApplication(), pushModel.link!!)
        }
        MethodTrace.exit(2642);
    }

    override fun onReceiveRegId(context: Context?, token: String?) {
        MethodTrace.enter(2644);
        Logger.debug("VivoPushCoreReceiver.onReceiveRegId():$context, $token")
        // Tokens from this callback and from registerPush reach PushDispatcher with the same
        // second argument, 10.
        PushDispatcher.onReceiveToken(token, 10)
        MethodTrace.exit(2644);
    }

    companion object {

        private class StateListener(private val application: Application): IPushActionListener{
            override fun onStateChanged(state: Int) {
                MethodTrace.enter(2634);
                Logger.debug("VivoPushCoreReceiver.turnOnPush():state = $state")
                // Registration is attempted whatever state arrives, and registerPush itself skips
                // an empty regId.
                registerPush(application)
                MethodTrace.exit(2634);
            }

        }
        /**
         * 判断是否支持Vivo推送服务
         * @return true 支持，false 不支持
         */
        @JvmStatic
        fun isSupported(application: Application = AppContext.getApplication()): Boolean {
            MethodTrace.enter(2640);
            // Both conditions must hold: the device must be detected as vivo and the SDK must
            // report support.
            val supported =
                RomUtils.PushSwitchState.isVivo() && PushClient.getInstance(application)
                    .isSupport
            MethodTrace.exit(2640);
            return supported
        }

        @JvmStatic
        fun isActive(application: Application): Boolean {
            MethodTrace.enter(2649);
            // Being active means only being supported here, and no separate on/off state is
            // checked.
            var isActive: Boolean = isSupported(application)
            MethodTrace.exit(2649);
            return isActive
        }

        @JvmStatic
        fun initPush(application: Application) {
            MethodTrace.enter(2639);
            Logger.debug("VivoPushCoreReceiver.init():${isSupported(application)}")
            // On unsupported devices nothing is initialized, so no listener is attached and no
            // token is forwarded from here.
            if (!isSupported(application)) {
                MethodTrace.exit(2639);
                return
            }
            // initialize runs before turnOnPush, whose listener later calls registerPush with the
            // same application.
            PushClient.getInstance(application).initialize()
            PushClient.getInstance(application).turnOnPush(StateListener(application))
            // A failed manifest check is only logged, and the finally block still closes the
            // trace.
            try {
                PushClient.getInstance(application).checkManifest()
            } catch (e: Exception) {
                Logger.errorLine(e.message)
            } finally {
                MethodTrace.exit(2639);
            }
        }

        @JvmStatic
        fun init(application: Application) {
            MethodTrace.enter(2648);
            initPush(application)
            MethodTrace.exit(2648);
        }


        @JvmStatic
        fun registerPush(application: Application) {
            MethodTrace.enter(2645);
            val pushClient = PushClient.getInstance(application)
            val regId = pushClient.regId
            Logger.debug("VivoPushCoreReceiver.register():$regId")
            // A null or empty regId is not forwarded, so nothing reaches PushDispatcher until the
            // client has an id.
            if (!TextUtils.isEmpty(regId)) {
                PushDispatcher.onReceiveToken(regId, 10)
            }
            MethodTrace.exit(2645);
        }

        @JvmStatic
        fun register(application: Application) {
            MethodTrace.enter(2655);
            registerPush(application)
            MethodTrace.exit(2655);
        }

        @JvmStatic
        fun updateBadge(count: Int) {
            MethodTrace.enter(2652);
            // This is called without an argument, so isSupported falls back to
            // AppContext.getApplication().
            if (!isSupported()) {
                MethodTrace.exit(2652);
                return;
            }
            try {
                // The intent carries this package, LauncherActivity's canonical name and the
                // count, and any exception while building or sending it is ignored.
                val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
                intent.putExtra("packageName", AppContext.getPackageName())
                intent.putExtra(
                    "className",
                    LauncherActivity::class.java.canonicalName
                )
                intent.putExtra("notificationNum", count)
                IntentDispatcher.send(intent)
            } catch (e: Exception) {
                // ignore
            } finally {
                MethodTrace.exit(2652);
            }
        }

        @JvmStatic
        fun setBadge(count: Int) {
            MethodTrace.enter(2656);
            updateBadge(count)
            MethodTrace.exit(2656);
        }
    }

}
