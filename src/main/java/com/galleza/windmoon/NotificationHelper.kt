package com.galleza.windmoon

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

private const val BASE_CHANNEL_ID = "SOULMATCH_DEFAULT_CHANNEL"
private const val BASE_CHANNEL_NAME = "风月交友消息通知服务"

/**
 * Shows notifications through the app's default notification channel.
 *
 */
class NotificationHelper private constructor() {

    init {
        MethodTrace.enter(24882)
    }

    /**
     * Resolving the manager also registers the default channel, so the first notify or cancelAll
     * always runs after the channel check.
     */
    private val notificationManager: NotificationManager by lazy {
        MethodTrace.enter(9579)
        val manager = AppContextUtil.getNotificationManager()
        LogUtil.log(LogFormat.format("BaseNotification..registerChannelID():$BASE_CHANNEL_ID, $BASE_CHANNEL_NAME"))
        // Channels exist only from Android O (API 26); below that the manager is used without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chanel = manager.getNotificationChannel(BASE_CHANNEL_ID)
            // An existing channel is left untouched, so changes to its name, importance or
            // description here never reach devices where it already exists.
            if (chanel != null) {
                LogUtil.log(LogFormat.format("BaseNotification..available():${chanel}"))
            } else {
                // Create the channel only if it does not exist yet
                val channel = NotificationChannel(BASE_CHANNEL_ID, BASE_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
                val desc = "风月交友的消息通知权限，请打开允许通知，以防你不能及时收到圈圈的消息通知。"
                channel.description = desc
                manager.createNotificationChannel(channel)
                LogUtil.log(LogFormat.format("BaseNotification..create():$channel"))
            }
        }
        MethodTrace.exit(9579)
        manager
    }

    init {
        MethodTrace.exit(24882)
    }

    /**
     * 显示notification
     * @param id notification id
     * @param notification [Notification]
     */
    fun showNotification(id: Int, notification: Notification) {
        MethodTrace.enter(24877)
        LogUtil.log(LogFormat.format("showNotification:$id, $notification"))
        // Any exception from notify is swallowed, so callers never learn that a notification
        // failed; finally still closes the trace.
        try {
            notificationManager.notify(id, notification)
        } catch (e: Exception) {
        } finally {
            MethodTrace.exit(24877)
        }
    }

    /**
     * 关闭所有的notification
     */
    fun clearAllNotifications() {
        MethodTrace.enter(24880)
        LogUtil.log(LogFormat.format("clearAllNotification"))
        try {
            notificationManager.cancelAll()
        } catch (e: Exception) {
        } finally {
            MethodTrace.exit(24880)
        }
    }

    companion object {
        init {
            MethodTrace.enter(24884)
        }

        /**
         * JVM class initialization runs this once, and the constructor is private, so only one
         * NotificationHelper is ever built.
         */
        private val instance = Holder.instance

        init {
            MethodTrace.exit(24884)
        }

        /** The hint to turn notifications on is hidden while the app may post them. */
        fun shouldHideNotificationHint(): Boolean =
            NotificationManagerCompat.from(GlobalContext.getAppContext()).areNotificationsEnabled()

        /** Whether the app may post notifications. */
        fun isNotificationEnabled(): Boolean =
            NotificationManagerCompat.from(GlobalContext.getAppContext()).areNotificationsEnabled()

        /** Opens the system page of this app's notification settings. */
        fun openNotificationSettings(activity: Activity?) {
            val context: Context = activity ?: GlobalContext.getAppContext()
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Return instance of [NotificationHelper]
         */
        fun getInstance(): NotificationHelper {
            MethodTrace.enter(20213)
            val helper = instance
            MethodTrace.exit(20213)
            return helper
        }

        /** A builder for the app's default channel (the channel is made first where needed). */
        fun createBuilder(): NotificationCompat.Builder {
            getInstance().notificationManager
            return NotificationCompat.Builder(GlobalContext.getAppContext(), BASE_CHANNEL_ID)
        }
    }

    // Holds the single instance until it is first needed
    private object Holder {
        init {
            MethodTrace.enter(11061)
        }

        val instance = NotificationHelper()

        init {
            MethodTrace.exit(11061)
        }
    }

}
