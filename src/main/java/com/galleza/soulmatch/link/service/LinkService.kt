/*
 * Runs a bound service that takes numbered commands through a Messenger and drives a LinkMixer and
 * a LinkDrawer from them. All commands run one at a time on the service's own HandlerThread.
 * Callers go through bind and unbind, which flip a shared enabled flag; while that flag is false,
 * the mixer and drawer commands are dropped with no reply. Once a client registers its replyTo
 * with command 1, tick and link-event callbacks are pushed back to it with codes 4097 to 4099.
 * Command 5 resets all state and is queued on both creation and destruction.
 */
package com.galleza.soulmatch.link.service

import android.annotation.TargetApi
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import com.galleza.soulmatch.R
import com.galleza.windmoon.AppStateMonitor
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.DeepLinkRouter
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.LinkDrawer
import com.galleza.windmoon.LinkEventCallback
import com.galleza.windmoon.LinkMixer
import com.galleza.windmoon.LinkSidCallback
import com.galleza.windmoon.Logger
import com.galleza.windmoon.NotificationHelper
import com.tencent.bugly.crashreport.CrashReport

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmStatic

class LinkService : Service(), Handler.Callback, LinkEventCallback, LinkSidCallback {

    companion object {

        /**
         * Shared by every instance. It turns true when a bind is attempted and false on unbind or
         * a failed bind. Commands 257 to 515 check it and return early, so their sender gets no
         * reply while it is false.
         */
        private val serviceEnabled = AtomicBoolean(false)

        @JvmStatic
        fun bind(
                conn: ServiceConnection,
                context: Context = GlobalContext.getAppContext()
        ) {
            if (AppStateMonitor.isAppInForeground()) {
                // Wait for the app state to become 1 before binding; stops observing once it does.
                AppUtils.observeUntil(AppStateMonitor.appState()) {
                    Logger.log(AppUtils.formatLog("前后台状态切换：$it"))
                    val ready = it == 1
                    if (ready) {
                        bindNow(conn, context)
                    }
                    ready
                }
            } else {
                bindNow(conn, context)
            }
        }

        private fun bindNow(
                connection: ServiceConnection,
                context: Context
        ) {
            // Set before binding, so commands that arrive as soon as the connection is up are not
            // dropped.
            serviceEnabled.set(true)
            val intent = Intent(context, LinkService::class.java)
            // Starting the service as well as binding it keeps it alive after the last client
            // unbinds, so unbind has to stop it explicitly.
            try {
                context.startService(intent)
                context.bindService(intent, connection, Context.BIND_IMPORTANT)
            } catch (thr: Exception) {
                serviceEnabled.set(false)
                context.stopService(intent)
                connection.onServiceDisconnected(intent.component)
            }
        }

        @JvmStatic
        fun unbind(
                conn: ServiceConnection,
                context: Context = GlobalContext.getAppContext()
        ) {
            serviceEnabled.set(false)
            val intent = Intent(context, LinkService::class.java)
            context.unbindService(conn)
            context.stopService(intent)
            // Called directly because the system does not call onServiceDisconnected after a
            // normal unbind.
            conn.onServiceDisconnected(intent.component)
        }
    }

    /**
     * Lazy, so the thread starts on first use of handler. Every command, including the reset, runs
     * serially on it rather than on the main thread.
     */
    private val thread: HandlerThread by lazy {
        HandlerThread("LinkService").apply { start() }
    }

    private val handler: Handler by lazy {
        Handler(thread.looper, this)
    }

    private val server: Messenger by lazy {
        Messenger(handler)
    }

    /**
     * Set by command 1 from the request's replyTo and cleared by command 2. While it is null,
     * outgoing ticks and events are discarded.
     */
    private var replyMessenger: Messenger? = null

    private val mixer: LinkMixer by lazy {
        LinkMixer(this)
    }

    private val drawer: LinkDrawer by lazy {
        LinkDrawer(this)
    }

    override fun onCreate() {
        Logger.log("LinkService.onCreate()")
        // Queues a reset (command 5) as the first work on the handler thread.
        handler.sendEmptyMessage(5)
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log("LinkService.onStartCommand():$intent, $flags, $startId")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder {
        Logger.log("LinkService.onBind():$intent")
        return server.binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.log("LinkService.onUnbind():$intent")
        // Drops queued commands that have not run yet. The service keeps running because it was
        // also started.
        handler.removeCallbacksAndMessages(null)
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        Logger.log("LinkService.onDestroy()")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForegroundNow()
        }
        handler.removeCallbacksAndMessages(null)
        // Clears the queue and then queues one reset. quitSafely lets that already-queued reset
        // run before the looper stops.
        handler.sendEmptyMessage(5)
        thread.quitSafely()
        super.onDestroy()
    }

    // Commands: 1/2 set or clear the reply target, 3/4 stop or start foreground,
    // 5 reset, 257-259 mixer, 513-515 drawer. The request's what is echoed back to replyTo.
    override fun handleMessage(msg: Message?): Boolean {
        msg?.apply {
            val response = Message.obtain()
            response.what = msg.what
            response.arg1 = 0

            when (msg.what) {
                5 -> {
                    // Also drops any command queued behind this one, and the tick sequence
                    // restarts from 0.
                    handler.removeCallbacksAndMessages(null)
                    requestCounter.set(0)
                    mixer.stop()
                    drawer.clear()
                }

                1 -> {
                    replyMessenger = msg.replyTo
                }
                2 -> {
                    replyMessenger = null
                }
                3 -> {
                    stopForegroundNow()
                }
                4 -> {
                    startForegroundNow()
                }

                257 -> {
                    if (!serviceEnabled.get()) {
                        return true
                    }
                    // arg1 and arg2 carry the high and low halves of a 64-bit id. low is masked
                    // because toLong sign-extends negatives: arg1 = 1 and arg2 = -1 give
                    // 0x1FFFFFFFF = 8589934591, not -1.
                    val high = msg.arg1.toLong()
                    val low = msg.arg2.toLong()
                    try {
                        mixer.start(high shl 32 or (0xFFFFFFFFL and low), msg.obj as Link)
                    } catch (ex: Exception) {
                        // A failed start, including an obj that is not a Link, is reported as arg1
                        // = -1 in the reply and posted to crash reporting instead of being thrown.
                        response.arg1 = -1
                        CrashReport.postCatchedException(Exception("start send error", ex))
                    }
                }
                258 -> {
                    if (!serviceEnabled.get()) {
                        return true
                    }
                    // arg1 == 1 switches the setting on; any other value switches it off. Command
                    // 259 uses the same rule.
                    mixer.setMuted(msg.arg1 == 1)
                }
                259 -> {
                    if (!serviceEnabled.get()) {
                        return true
                    }
                    mixer.setSpeakerOn(msg.arg1 == 1)
                }
                513 -> {
                    if (!serviceEnabled.get()) {
                        return true
                    }
                    val high = msg.arg1.toLong()
                    val low = msg.arg2.toLong()
                    try {
                        drawer.addLink(high shl 32 or (0xFFFFFFFFL and low), msg.obj as Link)
                    } catch (ex: Exception) {
                        response.arg1 = -1
                        CrashReport.postCatchedException(Exception("start draw error", ex))
                    }
                }
                514 -> {
                    if (!serviceEnabled.get()) {
                        return true
                    }
                    drawer.removeLink(msg.obj as Link)
                }
                515 -> {
                    if (!serviceEnabled.get()) {
                        return true
                    }
                    // arg1 is a percentage, so 75 becomes a volume of 0.75f.
                    drawer.setVolume(msg.arg1 / 100f)
                }
                else -> {
                    response.arg1 = -1
                    // The reply's obj carries the error text, so unknown codes are still answered.
                    response.obj = "unsupported cmd ${msg.what} here, request = $msg"
                }
            }
            // Sent only if the request carried a replyTo; commands that returned early above never
            // reach this line.
            msg.replyTo?.send(response)
        }

        return true
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun startForegroundNow() {
        Logger.log("LinkService.startForegroundNow()")
        val name = drawer.getNicknames()
        // Blank nicknames fall back to a generic text with no name.
        val content = if (name.isBlank()) "您正在连麦中" else "您正在与${name}连麦中"
        val builder = NotificationHelper.createBuilder()
        builder.setContentTitle("风月交友提醒您:")
        builder.setContentText(content)
        builder.setContentIntent(createBringToFrontIntent())
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.drawable.ic_launcher)
        builder.setOngoing(true)
        // The fixed id means a repeated command 4 updates the same notification instead of adding
        // another.
        startForeground(7377812, builder.build())
    }

    private fun createBringToFrontIntent(): PendingIntent {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on
        // each call.
        return PendingIntent.getActivity(this, 0, DeepLinkRouter.createIntent("soulmatch://app?pname=bringToFront"), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun stopForegroundNow() {
        Logger.log("LinkService.startForegroundNow()")
        // Passing true also removes the notification.
        stopForeground(true)
    }

    override fun onGetLinkSid(remoteSid: Int?) {
        Logger.log("LinkService.onGetLinkSid():$remoteSid")
        // A null sid is ignored, so the drawer keeps its previous sid.
        remoteSid?.apply {
            drawer.setSid(this)
        }
    }

    /**
     * Reset to 0 by command 5. Because getAndIncrement returns the old value, the first tick after
     * a reset carries 0.
     */
    private val requestCounter = AtomicInteger(0)

    // Forwards a tick with a running sequence number to the reply target.
    override fun onClockTick() {
        val msg = Message.obtain()
        msg.what = 4097
        msg.arg1 = requestCounter.getAndIncrement()
        // Ticks with no reply target set still advance the counter, so the client can see gaps in
        // the sequence.
        replyMessenger?.send(msg)
    }

    /**
     * Local link events go out as 4098; onLinkEventRemote sends the same payload as 4099. Null
     * events are skipped.
     */
    override fun onLinkEvent(msg: Link?, arg1: Int) {
        msg?.apply {
            val m = Message.obtain()
            m.what = 4098
            m.arg1 = arg1
            m.obj = this
            replyMessenger?.send(m)
        }
    }

    @Throws(RemoteException::class)
    override fun onLinkEventRemote(msg: Link?, arg1: Int) {
        msg?.apply {
            val m = Message.obtain()
            m.what = 4099
            m.arg1 = arg1
            m.obj = this
            replyMessenger?.send(m)
        }
    }

}
