/*
 * Connects the JPush SDK to the app's pass-through push handling. `init` starts the SDK with debug
 * mode off. Registration IDs reach `onReceiveToken` with code 2, either from `register` reading
 * the stored ID or from the `onConnected` and `onRegister` callbacks. Custom-message payloads go
 * to `handlePushMessage` with source "6". Every method pairs `MethodTracer.enter` and `exit` with
 * the same number on each return path, including early returns.
 */
package com.galleza.windmoon.business.push.jpush

import android.app.Application
import android.content.Context
import android.text.TextUtils

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PassThroughPushCenter.handlePushMessage
import com.galleza.windmoon.PassThroughPushCenter.onReceiveToken

class JPushCoreReceiver : JPushMessageReceiver() {

    companion object {

        /**
         * Debug mode is switched off before `JPushInterface.init`, so the SDK starts without its
         * debug output.
         */
        @JvmStatic
        fun init(application: Application) {
            MethodTracer.enter(2660)
            JPushInterface.setDebugMode(false)
            JPushInterface.init(application)
            MethodTracer.exit(2660)
        }

        /**
         * Reads whatever registration ID the SDK holds now. `TextUtils.isEmpty` is true for both
         * null and "", so when no ID exists yet nothing is reported; the callbacks below report it
         * later.
         */
        @JvmStatic
        fun register(application: Application) {
            MethodTracer.enter(2662)
            val regId = JPushInterface.getRegistrationID(application)
            AppLogger.debug("JPushCoreReceiver.register():$regId")
            if (TextUtils.isEmpty(regId).not()) {
                onReceiveToken(regId, 2)
            }
            MethodTracer.exit(2662)
        }
    }

    override fun onMessage(context: Context?, message: CustomMessage?) {
        MethodTracer.enter(2664)
        AppLogger.debug("JPushCoreReceiver.onMessage():$context, $message")
        // A null context or message ends early, and the exit is still traced so enter and exit
        // stay paired.
        if (context == null || message == null) {
            MethodTracer.exit(2664)
            return
        }
        val jsonMessage = message.message
        // Null or blank payloads are dropped; any other payload is forwarded unparsed as a raw
        // string.
        if (!jsonMessage.isNullOrBlank()) handlePushMessage(jsonMessage, "6")
        MethodTracer.exit(2664)
    }

    override fun onConnected(context: Context?, state: Boolean) {
        MethodTracer.enter(2667)
        AppLogger.debug("JPushCoreReceiver.onConnected():$context, $state")
        // A successful connection re-reads the ID and reports it. Unlike `register`, there is no
        // emptiness check here, so whatever string the SDK returns is passed on.
        if (state) {
            val regId = JPushInterface.getRegistrationID(context)
            AppLogger.debug("JPushCoreReceiver.onToken():$regId")
            onReceiveToken(regId, 2)
        } else AppLogger.debug("JPushCoreReceiver.onTokenFailed()")
        MethodTracer.exit(2667)
    }

    override fun onRegister(context: Context?, token: String?) {
        MethodTracer.enter(2670)
        AppLogger.debug("JPushCoreReceiver.onRegister():$context, $token")
        if (context == null || token == null) {
            MethodTracer.exit(2670)
            return
        }
        // A blank token is only logged as a failure and never reaches `onReceiveToken`.
        if (token.isNotBlank()) {
            AppLogger.debug("JPushCoreReceiver.onToken():$token")
            onReceiveToken(token, 2)
        } else AppLogger.debug("JPushCoreReceiver.onTokenFailed()")
        MethodTracer.exit(2670)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        MethodTracer.enter(2672)
        AppLogger.debug("JPushCoreReceiver.onRegister():$context, $message")
        // The superclass call keeps the SDK's default notification handling; this override only
        // adds logging and tracing.
        super.onNotifyMessageArrived(context, message)
        MethodTracer.exit(2672)
    }

}
