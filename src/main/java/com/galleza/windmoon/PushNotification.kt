/*
 * Turns a received push payload into a system notification. Repeated task ids, pushes that arrive
 * after the SDK flag is set, and pushes with no alert or a blank body are all dropped. Otherwise
 * an icon is fetched through Fresco, and the notification is built from the fetch callback. A
 * fetched bitmap becomes the large icon, and a failed fetch still gives a notification without
 * one. buildNotification shows the notification, then records the push as shown.
 */
package com.galleza.windmoon

import android.app.PendingIntent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.common.util.UriUtil
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galleza.soulmatch.R
import com.galleza.soulmatch.business.push.passthrough.PushModel

/** Set once the HMS push agent has posted a notification of its own: pushes then come as its notifications. */
object PushSdkState {
    /**
     * Volatile, so a write on one thread is visible to this check on other threads.
     */
    @Volatile
    var isNotified: Boolean = false
}

fun onPushReceived(pushModel: PushModel) {
    MethodTrace.enter(8895)
    // A true result is logged as a repeated task id, and the push is dropped.
    if (PushTaskIdHelper.ensureTaskIdFile(pushModel.taskid)) {
        Logger.debug(LogFormatter.formatLogMessage("same task id:" + pushModel.taskid));
        MethodTrace.exit(8895)
        return
    }

    val notificationManager = PushSdkState
    if (notificationManager.isNotified) {
        Logger.debug(LogFormatter.formatLogMessage("push sdk notify:" + notificationManager.isNotified));
        MethodTrace.exit(8895)
        return
    }

    with(pushModel) {
        val alert = pushModel.alert

        // If there is no alert, nothing is fetched or shown.
        if(alert != null){

            val link = pushModel.link
            val body = alert.body
            val imageUrl = alert.image
            val title = alert.title

            // A blank body ends processing before any image fetch.
            if (body.isBlank()) {
                MethodTrace.exit(8895)
                return
            }
            // A non-blank image URL is requested scaled to 128 by 128. Without one, the launcher
            // icon's resource URI is used, so the fetch always has a source.
            val imageRealUrl = if (imageUrl.isNotBlank()) {
                ImageUrlBuilder.buildDefaultScaledUrl(imageUrl, 128, 128)
            } else {
                UriUtil.getUriForResourceId(R.drawable.ic_launcher).toString()
            }
            // With CallerThreadExecutor, the callbacks run on whatever thread delivers the result.
            // A success with a null bitmap shows nothing.
            fetchImage(imageRealUrl).subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    MethodTrace.enter(4550)
                    Logger.debug(LogFormatter.formatLogMessage("getImage success: ${imageUrl}"));

                    if (bitmap != null) {
                        // The delivered bitmap is only valid inside this callback, so a copy is
                        // passed on to the notification.
                        val b = bitmap.copy(bitmap.config, bitmap.isMutable)
                        buildNotification(pushModel, link, body, title, b)
                        MethodTrace.exit(4550)
                        return
                    }
                    MethodTrace.exit(4550)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    MethodTrace.enter(4554)
                    Logger.debug(LogFormatter.formatLogMessage("getImage fail: ${imageUrl}"));

                    // Failure still shows the notification, only without a large icon.
                    buildNotification(pushModel, link, body, title)
                    MethodTrace.exit(4554)
                }

            }, CallerThreadExecutor.getInstance())
            MethodTrace.exit(8895)
            return
        }
    }
    MethodTrace.exit(8895)
}
private fun fetchImage(path: String): DataSource<CloseableReference<CloseableImage>> {
    MethodTrace.enter(8897)
    val res = AppContextHolder.getContext()

    // The decode is also resized to a 128-pixel square, and the context goes along as the caller
    // context.
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
            .setResizeOptions(ResizeOptions.forSquareSize(128))
            .setProgressiveRenderingEnabled(true)
            .build()

    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, res)
    MethodTrace.exit(8897)
    return dataSource
}
private fun buildNotification(pushModel: PushModel, link: String, body: String, title: String = "", bitmap: Bitmap? = null) {
    MethodTrace.enter(8901)
    val context = AppContextHolder.getContext()
    // The current millisecond time is truncated to Int and serves as both the notification id and
    // the PendingIntent request code. Each push therefore gets its own entry unless two arrive in
    // the same millisecond.
    val requestId = System.currentTimeMillis().toInt()

    val notificationManager = NotificationHelper.getInstance()
    val builder = NotificationHelper.createBuilder()
    run {
        if (title.isNotBlank()) {
            builder.setContentTitle(title)
        }
        // Full-width exclamation marks in the body are swapped for full-width tildes.
        builder.setContentText(body.replace("！", "～"))
        bitmap?.also {
            builder.setLargeIcon(bitmap)
        }

        builder.setSmallIcon(R.drawable.ic_launcher)

        // With an empty link, the notification has no tap action.
        if (link.isNotEmpty()) {
            val intent = DeepLinkRouter.createIntent(link)
            intent.putExtra("pushModel", JsonUtils.toJson(pushModel))
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent with
            // this intent's extras.
            builder.setContentIntent(PendingIntent.getActivity(context, requestId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT))
        }

        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setAutoCancel(true)
        Unit
    }
    val notification = builder.build()

    notificationManager.showNotification(requestId, notification)

    // Tracked only after showNotification has been called.
    PushTracker.trackPushShow(pushModel)
    MethodTrace.exit(8901)
}
