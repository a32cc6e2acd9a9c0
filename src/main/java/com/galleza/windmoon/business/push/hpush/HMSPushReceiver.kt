/*
 * Receives Huawei push callbacks and hands tokens and decoded message payloads to PushManager, and
 * provides static helpers that start the HMS agent, check availability, set the launcher badge and
 * report an install referrer. Availability needs an EMUI ROM at version 5.0.0 or newer plus an
 * installed com.huawei.hwid package, and init, config and setBadge return early without it. config
 * reports the referrer for one channel code before that check, then connects the agent and
 * registers handlers that only log their results. A nested notification listener examines each
 * notification id once and sets PushSdkState.isNotified on a match with the push agent constant,
 * while HMSReferrerTrack carries referrer fields to Trackers.
 */
package com.galleza.windmoon.business.push.hpush

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.galleza.soulmatch.LauncherActivity
import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.EnableReceiveNormalMsgHandler
import com.galleza.windmoon.EnableReceiveNotifyMsgHandler
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.Logger
import com.galleza.windmoon.PackageUtil
import com.galleza.windmoon.PushManager
import com.galleza.windmoon.PushSdkState
import com.galleza.windmoon.RomUtil
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.hms.support.api.push.PushReceiver
import com.quavatro.inke.base.track.LogType
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.mechanism.track.Trackers
import java.nio.charset.Charset
import java.util.HashSet

class HMSPushReceiver: PushReceiver() {

    override fun onToken(context: Context, token: String, extras: Bundle?) {
        Logger.info("HMSPushReceiver.onReceiveToken():${token}, ${extras?.get("belongId")}")
        // A blank token is not forwarded and is only logged together with the extras.
        if (!token.isBlank()) {
            Logger.info("HMSPushReceiver.onToken():${token}")
            // The token path passes 8 as an Int, while onPushMsg passes the same value as the
            // String "8".
            PushManager.onReceiveToken(token, 8)
        } else {
            Logger.info("HMSPushReceiver.onTokenFailed():${extras}")
        }
    }

    override fun onPushMsg(context: Context?, msg: ByteArray?, token: String?) {
        Logger.info("HMSPushReceiver.onPushMsg():$context, $msg, $token")
        // If any argument is null the message is dropped silently, even though only msg is needed
        // to decode it.
        if (context == null || msg == null || token == null) return
        // The payload is decoded as UTF-8, and an empty array or whitespace-only text is dropped
        // by the next check.
        val rawString = String(msg, Charset.forName("UTF-8"))
        if (rawString.isBlank()) return
        PushManager.handlePushMessage(rawString, "8")
    }

    /**
     * notifiedIds belongs to this service instance only, so the set of seen ids starts empty
     * whenever the service is created again.
     */
    public class HMSNotificationArrival: NotificationListenerService() {
        private val notifiedIds = HashSet<Int>()
        override fun onListenerConnected() {
            Logger.info("HMSPushReceiver.onListenerConnected()")
            // On connect, notifications already in the status bar are checked too, so ones posted
            // before the listener was bound are not missed.
            val notifications = activeNotifications
            if (notifications.isEmpty()) return
            activeNotifications.forEach {
                processNotification(it!!)
            }
        }

        override fun onNotificationPosted(sbn: StatusBarNotification?) {
            Logger.info("HMSPushReceiver.onNotificationPosted()")
            if (sbn == null) return
            processNotification(sbn)
        }

        // Handles each notification id only once and checks whether it came from the HMS push agent
        private fun processNotification(sbn: StatusBarNotification) {
            Logger.info("HMSPushReceiver.onNotificationArrival():$sbn, ${sbn.notification}")
            // The id is recorded before the source check, so a later notification that reuses it
            // is ignored. For example, after id 3 from another source, a matching id 3 is skipped.
            if (notifiedIds.contains(sbn.id)) return
            notifiedIds.add(sbn.id)
            // On Android O and later the notification's channel id is compared, while earlier
            // versions compare the posting package name.
            val packageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) sbn.notification.channelId else sbn.packageName
            if (HMS_PUSH_PACKAGE != packageName) return
            PushSdkState.isNotified = true
        }

        companion object {
            private const val HMS_PUSH_PACKAGE = "com.huawei.android.pushagent"
        }
    }

    companion object PushHelper {
        @JvmStatic
        fun init(application: Application) {
            Logger.info("HMSPushReceiver.init():${isAvailable(application)}")
            // The logged value uses the passed application, but this check uses the default
            // application from GlobalContext.
            if (!isAvailable()) return
            HMSAgent.init(application)
        }

        @JvmStatic
        fun config(application: Application) {
            Logger.info("HMSPushReceiver.config():${isAvailable(application)}, ${InkeConfig.getChannelCode()}")
            // For this channel code the referrer is reported whether or not HMS is available.
            if (InkeConfig.getChannelCode() == "TG59857") reportReferrer(application)
            if (!isAvailable()) return
            // These callbacks only log result codes, and nothing is stored or retried when they
            // fail.
            HMSAgent.connect { i -> Logger.info("HMSPushReceiver.onConnect():$i") }
            HMSAgent.K0.kM(true, EnableReceiveNotifyMsgHandler { i -> Logger.info("HMSPushReceiver.enableReceiveNotifyMsg():$i") })
            HMSAgent.K0.kM(true, EnableReceiveNormalMsgHandler { i -> Logger.info("HMSPushReceiver.enableReceiveNormalMsg():$i") })
            HMSAgent.K0.`K0$XI` { i -> Logger.info("HMSPushReceiver.getToken():$i") }
        }

        @JvmStatic
        fun isAvailable(application: Application = GlobalContext.getApplication()): Boolean {
            // A non-EMUI ROM yields null and makes the result false, and an EMUI version such as
            // 4.1 fails the 5.0.0 comparison.
            val emuiVersionInfo = if (RomUtil.isEmui()) RomUtil.getVersionInfo() else null
            return emuiVersionInfo != null && !emuiVersionInfo.isOlderThan("5.0.0") && PackageUtil.isAppInstalled(application, "com.huawei.hwid")
        }

        @JvmStatic
        fun register(application: Application) {
            Logger.info("HMSPushReceiver.register()")
            // Unlike init, config and setBadge, register runs without the isAvailable check.
            HMSAgent.K0.`K0$XI` { i -> Logger.info("HMSAgent.requestToken()${i}") }
        }

        @JvmStatic
        fun setBadge(num: Int) {
            Logger.info("HMSPushReceiver.setBadge():num=$num")
            if (!isAvailable()) return
            // Any exception from the launcher provider call is swallowed, so a failed badge update
            // never reaches the caller.
            try {
                val bundle = Bundle()
                bundle.putString("package", GlobalContext.getPackageName())
                // The badge is tied to this package and LauncherActivity, and num is sent
                // unchanged as badgenumber.
                bundle.putString("class", LauncherActivity::class.java.canonicalName)
                bundle.putInt("badgenumber", num)
                GlobalContext.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)
            } catch (e: Exception) {
            }
        }

        // Reads the install referrer of this package from the Huawei app market provider and tracks it
        @JvmStatic
        fun reportReferrer(ctx: Context) {
            Logger.info("HMSPushReceiver.reportHMSReferrer()")
            val packageName = ctx.packageName
            if (packageName != null) {
                val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
                if (uri != null) {
                    val contentResolver = ctx.contentResolver
                    if (contentResolver != null) {
                        // The package name is passed as a selection argument with a null selection
                        // and projection.
                        val cursor = contentResolver.query(uri, null, null, arrayOf(packageName), null)
                        if (cursor != null) {
                            cursor.use {
                                // Because use is inline, returning here still closes the cursor,
                                // and an empty result sends nothing.
                                if (!it.moveToFirst()) return
                                val referrer = it.getString(0)
                                // Columns are read by position as referrer, click time and install
                                // time. Missing times become empty strings, but a null or blank
                                // referrer stops the report.
                                val clickTime = it.getString(1) ?: ""
                                val installTime = it.getString(2) ?: ""
                                Logger.info("HMSPushReceiver.reportHMSReferrer():$referrer, $clickTime, $installTime")
                                if (referrer == null || referrer.isBlank()) return
                                HMSReferrerTrack(referrer, clickTime, installTime).send()
                            }
                        } else {
                            Logger.info("HMSPushReceiver.reportHMSReferrer(): cursor is null")
                        }
                    }
                }
            }
        }

    }

    @TrackEvent(name = "hms_referrer_track", logType = LogType.Quality, enabled = false, realTime = false)
    public class HMSReferrerTrack(
        val referrer: String,
        val clickTime: String,
        val installTime: String
    ) : ProguardKeep {
        /**
         * The object itself is the payload, so its three properties are what Trackers receives.
         */
        fun send() {
            Trackers.sendTrackData(this)
        }
    }
}
