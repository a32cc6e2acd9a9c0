package com.galleza.soulmatch.link.model

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.link.service.Link
import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.LinkDispatcher
import com.galleza.windmoon.LinkLogger
import com.galleza.windmoon.PortReceiver
import com.galleza.windmoon.RoomLinkKeepAliveApi
import com.galleza.windmoon.SurfaceConfig
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Subscription
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicLong

/**
 * One video call of [VideoLinkOne2OneActivity]: its state (1 calling out, 2 ringing in, 3
 * connected), the room (live id and slot), both parties' stream links, the camera flags, the
 * room keepalive and the call's link messages.
 */
class VideoLinkOne2OneModel(
    private val activity: VideoLinkOne2OneActivity,
    val otherUid: Int,
    callType: Int
) {
    var state = callType
    var live = "0"
    val liveId get() = live
    var slot = 0

    /** This user's own link (the stream it sends). */
    var secondaryLink: Link? = null

    /** The other party's link (the stream it plays). */
    var currentLink: Link? = null

    /** The mixer's audio record sid of the sent stream, -1 until the mixer reports it. */
    var audioSid = -1

    /** Set once the hangup went out or the call was ended by the other side or the server. */
    var isHangupSent = false

    private var cameraEnabled = true
    private var cameraSwitched = false

    /** Own portrait, saved to a file that the mixer sends while the camera is off. */
    val portraitPath: String = File(activity.cacheDir, "video_link_portrait.jpg").path

    /** Time the own stream first started sending, 0 until then. */
    private val sendStartedAt = AtomicLong(0)

    /** Network state from the room keepalive: true while the link is unstable. */
    val statusLiveData = MutableLiveData<Boolean>()
    private val remoteStatus = MutableLiveData<Pair<Int, String>>()

    private var subscription: Subscription? = null
    private val handler = Handler(Looper.getMainLooper())
    private var keepAliveRunning = false
    private var portraitSource: DataSource<CloseableReference<CloseableImage>>? = null

    private val keepAlive = object : Runnable {
        override fun run() {
            sendKeepAlive()
            handler.postDelayed(this, KEEP_ALIVE_INTERVAL)
        }
    }

    var cameraOn: Boolean
        get() = cameraEnabled
        @JvmName("changeCameraOn")
        set(value) {
            cameraEnabled = value
        }

    fun isCameraOn() = cameraEnabled

    fun setCameraOn(on: Boolean) {
        cameraEnabled = on
    }

    fun isCameraEnabled() = cameraEnabled

    fun setCameraEnabled(enabled: Boolean) {
        cameraEnabled = enabled
    }

    fun isCameraSwitched() = cameraSwitched

    fun setCameraSwitched(switched: Boolean) {
        cameraSwitched = switched
    }

    fun getPictureMode() = portraitPath

    fun getLinkId() = live

    /** The call state as the screen reads it when it (re)builds its views. */
    fun `XI$XI`() = state

    fun `K0$XI`(sid: Int) {
        audioSid = sid
    }

    fun `XI$K0`() = audioSid

    fun `XI$XI$XI`() = sendStartedAt

    /** Marks when the own stream started sending. */
    fun K0() {
        sendStartedAt.set(System.currentTimeMillis())
    }

    /** The own stream is being sent: the room is kept alive from now on. */
    fun connectSuccess() {
        LinkLogger.log("VideoLinkOne2OneModel.connectSuccess():live=$live, slot=$slot, since=${sendStartedAt.get()}")
        startKeepAlive()
    }

    /** The link is set up (live and slot known): start keeping the room alive. */
    fun onLinkStarted() {
        startKeepAlive()
    }

    /** Not linked (calling out or ringing in): no room to keep alive. */
    fun cancel() {
        handler.removeCallbacks(keepAlive)
        keepAliveRunning = false
    }

    /** A new link message: the send time of an earlier link no longer counts. */
    fun resetLinkState() {
        sendStartedAt.set(0)
    }

    /** Subscribes [listener] to this call's link messages, on the main thread. */
    fun XI(listener: (LinkMessage) -> Unit) {
        subscription?.unsubscribe()
        receiver.dispose()
        receiver.observe()
        subscription = LinkDispatcher.instance.observeAll(
            VideoCallCancelMessage::class.java,
            VideoCallRefuseMessage::class.java,
            VideoCallTimeoutMessage::class.java,
            VideoEndMessage::class.java,
            LinkFeeDeductionMessage::class.java,
            LinkAlertMessage::class.java,
            VideoCallLinkMessage::class.java,
            VideoCallConnectMessage::class.java,
            VideoLinkChangeMessage::class.java,
            VideoCallGuideSendGiftMessage::class.java,
            VideoCallGetRainMessage::class.java
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The call is over on the other side: no hangup is sent for it.
                if (it is VideoCallCancelMessage || it is VideoCallRefuseMessage ||
                    it is VideoCallTimeoutMessage || it is VideoEndMessage) {
                    isHangupSent = true
                }
                listener(it)
            }, { LinkLogger.log("VideoLinkOne2OneModel link message error: ${it.message}") })
    }

    /** Hands this call's long-connection messages to [LinkDispatcher] while subscribed. */
    private val receiver = PortReceiver(object : SurfaceConfig.ConfigType {
        override fun getLive(): String = live

        override fun onMessageArrival(live: String, event: String, type: String, message: JSONObject) {
            val linkMessage = LinkDispatcher.instance.dispatch(event, type, message) ?: return
            // An end of another room is not this call's.
            if (linkMessage.check() && live != this@VideoLinkOne2OneModel.live) return
            LinkDispatcher.instance.post(linkMessage)
        }
    })

    fun unsubscribeLinkMessages() {
        receiver.dispose()
        subscription?.unsubscribe()
        subscription = null
    }

    /** Own user, whose portrait the screen shows and [`XI$K0$K0`] saves. */
    fun onChange(): UserModel? = UserManager.getInstance().getUser()

    /** Saves the own portrait to [portraitPath]. */
    fun `XI$K0$K0`() {
        val portrait = onChange()?.portrait
        if (portrait.isNullOrBlank()) return
        val request = ImageRequest.fromUri(Uri.parse(portrait)) ?: return
        portraitSource = Fresco.getImagePipeline().fetchDecodedImage(request, null).apply {
            subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    bitmap ?: return
                    try {
                        FileOutputStream(portraitPath).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    } catch (e: Exception) {
                        LinkLogger.log("VideoLinkOne2OneModel portrait save failed: ${e.message}")
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    LinkLogger.log("VideoLinkOne2OneModel portrait load failed")
                }
            }, CallerThreadExecutor.getInstance())
        }
    }

    /** Audit notices of the room: code and text. */
    fun kM(): LiveData<Pair<Int, String>> = remoteStatus

    fun setRemoteStatus(status: Pair<Int, String>) {
        remoteStatus.postValue(status)
    }

    /** Back in front: the camera is sent again if it is on. */
    fun onActivityResume() {
        if (secondaryLink != null) {
            activity.videoManager?.setSendPicture(!cameraEnabled, portraitPath, null)
        }
    }

    /** In the background the camera can't be used: the portrait is sent instead. */
    fun onActivityPause() {
        if (secondaryLink != null) {
            activity.videoManager?.setSendPicture(true, portraitPath, null)
        }
    }

    /** Hangs up the call unless that was done already or the other side ended it. */
    fun sendHangup() {
        if (isHangupSent) return
        isHangupSent = true
        LinkCallApi.hangup(1, live)
    }

    /** Drops the sticky messages of this call, so the next call doesn't get them. */
    fun detach() {
        LinkDispatcher.instance.dispose()
    }

    fun reset() {
        secondaryLink = null
        currentLink = null
        live = "0"
        slot = 0
        audioSid = -1
        sendStartedAt.set(0)
    }

    fun cancelAll() {
        cancel()
        portraitSource?.close()
        portraitSource = null
    }

    private fun startKeepAlive() {
        if (keepAliveRunning || live.isBlank() || live == "0") return
        keepAliveRunning = true
        handler.post(keepAlive)
    }

    private fun sendKeepAlive() {
        RoomLinkKeepAliveApi.sendKeepAlive(live, slot).observe(activity) {
            if (it.isSuccess) {
                // Missing data counts as unstable; the value is written only on change.
                val unstable = it.data?.isUnStability ?: true
                if (unstable != statusLiveData.value) {
                    statusLiveData.value = unstable
                }
            } else if (it.code == ROOM_CLOSED) {
                LinkDispatcher.instance.post(VideoEndMessage())
            }
        }
    }

    companion object {
        private const val KEEP_ALIVE_INTERVAL = 5000L

        /** Keepalive result code: the room is gone (as for the voice call). */
        private const val ROOM_CLOSED = 2609
    }
}
