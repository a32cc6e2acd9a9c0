/*
 * Runs the app-update download and mirrors it in one system notification. startDownload builds the
 * request from a download folder and a file name cut from the url, then subscribes to the download
 * with an UpdateDownloadCallback, whose events arrive at onDownloadStart, updateProgress and
 * onDownloadComplete. Across those calls the object shares state: the notification manager fetched
 * in onDownloadStart, a builder that exists only while a downloading notification is shown, and
 * the last whole percent handled. Every post uses NOTIFICATION_ID, so each one replaces the one
 * before and a single cancel clears it.
 */
package com.galleza.windmoon

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.galleza.common.appupdate.entity.DownloadEntity
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.soulmatch.R
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import com.quavatro.ingkee.network.http.DefaultSubscriber
import java.io.File
import kotlin.math.roundToInt

/**
 * 通知栏升级
 *
 */
object UpdateNotifier : UpdateDownloader {

    /**
     * Fetched lazily in onDownloadStart. updateProgress dereferences it with !!, which holds only
     * because the builder it checks first is set after onDownloadStart has run.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Null until showDownloadingNotification runs, and reset to null by onDownloadStart. While it
     * is null, updateProgress posts nothing, and showCompleteNotification builds and stores a new
     * one.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Whole percent from 0 to 100 last handled by updateProgress; it starts at 0 and only
     * updateProgress changes it.
     */
    private var lastProgress: Int = 0

    init {
        MethodTrace.enter(4715)
        MethodTrace.exit(4715)
    }

    override fun startDownload(entity: UpdateEntity, popup: DownloadCallback?) {
        MethodTrace.enter(4676)
        startDownloadTask(entity, popup)
        MethodTrace.exit(4676)
    }

    /**
     * Shows a toast before starting. The stream from isGutterDrag.downloadAllWith is subscribed
     * with a DefaultSubscriber given a fixed label, and a new UpdateDownloadCallback per call ties
     * its events to this entity and popup.
     */
    internal fun startDownloadTask(entity: UpdateEntity, popup: DownloadCallback?) {
        MethodTrace.enter(4679)
        val apkUrl = entity.downloadUrl
        val param: ReqDonwloadParam = createDownloadParam(apkUrl)
        Logger.info("startDownLoad show tip 正在下载，请等待安装")
        ToastHelper.postToast("正在下载，请等待安装")
        isGutterDrag.downloadAllWith(UpdateDownloadCallback(entity, popup), param)
                .subscribe(DefaultSubscriber("UpdateService startDownLoad()"))
        MethodTrace.exit(4679)
    }

    /**
     * Takes the text after the last "/" of the url, so a url ending in "/files/my app.apk" gives
     * "myapp.apk" once spaces are removed, and a url without "/" is used whole. ".apk" is appended
     * only in the null-or-empty case, which yields the current time in millis plus ".apk", and in
     * the catch branch.
     */
    private fun resolveFileName(apkUrl: String?): String {
        MethodTrace.enter(4711)
        val defaultName = System.currentTimeMillis().toString()
        val stringBuilder = StringBuilder()
        var name = defaultName
        try {
            if (TextUtils.isEmpty(apkUrl)) {
                stringBuilder.append(defaultName).append(".apk")
            } else {
                val lastIndex = apkUrl!!.lastIndexOf("/")
                name = apkUrl.substring(lastIndex + 1)
                stringBuilder.append(name)
            }
        } catch (e: Exception) {
            // Starts over with name plus ".apk", where name is still the time-based default unless
            // substring had already succeeded.
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.delete(0, stringBuilder.length)
            }
            stringBuilder.append(name).append(".apk")
            e.printStackTrace()
        }
        // trim drops leading and trailing characters up to and including space, including control
        // characters, and replace then removes every inner space.
        val fileName = stringBuilder.toString().trim { it <= ' ' }.replace(" ", "")
        MethodTrace.exit(4711)
        return fileName
    }

    /**
     * Flattens the task's fields into one key=value line for error reports. The return inside let
     * leaves the method, so the fallback text is returned only for a null task.
     */
    internal fun describeDownload(downloadInfo: DownloadTask?): String {
        MethodTrace.enter(4680)
        downloadInfo?.let {
            val fileName = it.fileName
            val targetPath = it.filePath
            val url = it.url
            val progress = it.progress
            val downloadLength = it.currentSize
            val totalLength = it.totalSize
            val networkSpeed = it.speed
            val downloadInfoDescription = "fileName = $fileName, targetPath = $targetPath, url = $url, progress = $progress, downloadLength = $downloadLength, totalLength = $totalLength, networkSpeed = $networkSpeed"
            MethodTrace.exit(4680)
            return downloadInfoDescription
        }
        MethodTrace.exit(4680)
        return "downloadInfo is null"
    }

    /**
     * Cancels any earlier notification and drops the old builder before possibly posting a fresh
     * one, so a restarted download never updates the previous download's builder.
     */
    internal fun onDownloadStart(entity: DownloadEntity) {
        MethodTrace.enter(4682)
        Logger.debug("download, onDownloadStart, downloadEntity = $entity")
        if (notificationManager == null) {
            notificationManager = GlobalContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        notificationManager!!.cancel(NOTIFICATION_ID)
        notificationBuilder = null
        this.notifyIfNeeded(entity)
        MethodTrace.exit(4682)
    }

    internal fun updateProgress(popup: DownloadCallback?, downloadInfo: DownloadTask) {
        MethodTrace.enter(4688)
        val progress = downloadInfo.progress
        val currentProgress = (progress * 100).roundToInt()
        // Acts only when the rounded percent changes. Progress 0.456 gives 46, so later calls that
        // also round to 46 do nothing, which limits popup calls and notification posts to one per
        // change of whole percent.
        if (lastProgress != currentProgress) {
            // The popup gets the raw fraction and total size, even when no notification is being
            // shown.
            popup?.onProgress(progress, downloadInfo.totalSize)
            val builder = notificationBuilder
            if (builder != null) {
                val context = GlobalContext.getContext()
                builder.setContentTitle("${context.getString(R.string.xupdate_lab_downloading)}${AppHelper.getAppName(context)}")
                        .setContentText("$currentProgress%")
                        .setProgress(100, currentProgress, false)
                        .setWhen(System.currentTimeMillis())
                val notification = builder.build()
                // Replaces the flags the builder set: the notification stays ongoing, and
                // ONLY_ALERT_ONCE keeps each progress post from alerting again.
                notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_ONLY_ALERT_ONCE
                notificationManager!!.notify(NOTIFICATION_ID, notification)
            }
            lastProgress = currentProgress
        }
        MethodTrace.exit(4688)
    }


    private fun notifyIfNeeded(downloadEntity: DownloadEntity) {
        MethodTrace.enter(4689)
        // When the entity has notifications off, the builder stays null, which also turns off
        // notification updates in updateProgress.
        if (downloadEntity.isNotificationEnabled) {
            showDownloadingNotification()
        }
        MethodTrace.exit(4689)
    }

    /**
     * 下载中
     */
    private fun showDownloadingNotification() {
        MethodTrace.enter(4692)
        // The channel must exist before notify on Android 8.0+. Creating it again with the same id
        // on each download is allowed, and it is set to high importance with vibration and lights
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 8.0以上
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            notificationChannel.enableVibration(false)
            notificationChannel.enableLights(false)

            notificationManager?.createNotificationChannel(notificationChannel)
        }
        val context = GlobalContext.getContext()
        // The stored builder lets updateProgress and showCompleteNotification keep changing this
        // same notification.
        notificationBuilder = createBuilder(context)
        notificationManager?.notify(NOTIFICATION_ID, notificationBuilder!!.build())
        MethodTrace.exit(4692)
    }

    /**
     * Installs directly only when AppHelper reports that silent install is possible and the entity
     * asks for auto install, and it cancels the progress notification first in that silent case.
     * Every other case posts a tap-to-install notification. Exceptions are printed and swallowed,
     * so a failure leaves whatever notification was already there.
     */
    internal fun onDownloadComplete(entity: UpdateEntity, file: File) {
        MethodTrace.enter(4695)
        val context = GlobalContext.getContext()
        try {
            val isSilentInstalled = AppHelper.canInstallSilently(GlobalContext.getContext())
            if (isSilentInstalled) {
                notificationManager?.cancel(NOTIFICATION_ID)
                if (entity.isAutoInstall) {
                    UpdateUtils.installApk(context, file, entity.downLoadEntity)
                } else {
                    showCompleteNotification(file)
                }
            } else {
                showCompleteNotification(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            MethodTrace.exit(4695)
        }
    }

    /**
     * 下载完成
     *
     * @param file 要安装的文件
     */
    private fun showCompleteNotification(file: File) {
        MethodTrace.enter(4699)
        val context = GlobalContext.getContext()
        // Request code 0 with FLAG_UPDATE_CURRENT makes every completion reuse one PendingIntent,
        // with the newest install intent swapped in.
        val pendingIntent = PendingIntent.getActivity(context, 0, ApkIntents.createInstallIntent(context, file), PendingIntent.FLAG_UPDATE_CURRENT)
        // Reusing the progress builder keeps its icon, channel and timestamp settings; a fresh
        // builder is stored so later calls see it.
        val builder = notificationBuilder ?: createBuilder(context).also {
            notificationBuilder = it
        }

        with(builder) {
            setContentIntent(pendingIntent)
            setContentTitle(AppHelper.getAppName(context))
            setContentText("下载完成")
            // A max of 0 with indeterminate false removes the progress bar.
            setProgress(0, 0, false)
            setDefaults(Notification.DEFAULT_ALL)
        }
        val notification = builder.build()
        with(notification) {
            // Assigning replaces all flags, including the ongoing flag the builder set, so the
            // finished notification can be swiped away and closes when tapped.
            flags = Notification.FLAG_AUTO_CANCEL
        }
        val notificationId = NOTIFICATION_ID
        notificationManager?.notify(notificationId, notification)
        MethodTrace.exit(4699)
    }

    /**
     * 创建通知
     */
    private fun createBuilder(context: Context): NotificationCompat.Builder {
        MethodTrace.enter(4702)
        // Common starting content for every notification here. Ongoing and auto-cancel are both
        // set, and both callers overwrite the flags after build. The channel id matches the
        // channel created in showDownloadingNotification on Android 8.0+.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.xupdate_start_download))
                .setContentText(context.getString(R.string.xupdate_connecting_service))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(AppHelper.toBitmap(AppHelper.getAppIcon(context)))
                .setAutoCancel(true)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())

        MethodTrace.exit(4702)
        return builder
    }

    /**
     * Places the file in the "xupdate" download folder from AppHelper, named by resolveFileName.
     */
    private fun createDownloadParam(apkUrl: String): ReqDonwloadParam {
        MethodTrace.enter(4705)
        val param = ReqDonwloadParam(apkUrl)
        param.folder = AppHelper.getDownloadFolder(GlobalContext.getContext(), "xupdate")
        param.fileName = resolveFileName(apkUrl)
        Logger.debug("ReqDonwloadParam, folder=${param.folder}, fileName = ${param.fileName}, taskTag = ${param.taskTag}")
        MethodTrace.exit(4705)
        return param
    }

    /**
     * Public so that UpdateDownloadCallback can cancel this same notification on error.
     */
    const val NOTIFICATION_ID = 1000
    private const val CHANNEL_ID = "AppUpdateChannelId"
    private const val CHANNEL_NAME = "AppUpdateChannelName"
}
